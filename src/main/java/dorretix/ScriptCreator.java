/*
 * Turns a downloaded JSON description of key placements into an AutoHotkey script. createScript
 * reads the JSON text through jsonToString and splits each entry's identifier into three numbers
 * with the three position parsers. It looks up the key name in the layout table chosen by the
 * layout argument and appends that key's hotkey definitions to the script file. The first number
 * picks the modifier prefix, and the other two pick the row and column of the key. The only state
 * carried from entry to entry is the script file itself, which is emptied once and then only
 * appended to.
 */
package dorretix;

import calvinix.MainGUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state beyond the files they touch.
 */
public class ScriptCreator {
	
	/**
	 * Reads the whole stream as UTF-8 text in chunks of up to 1024 chars and returns it. Any
	 * exception is swallowed, so a failed read returns whatever was gathered before it, possibly
	 * the empty string, and callers cannot tell that from an empty file. The stream is closed only
	 * when reading reaches the end.
	 */
	public static String jsonToString(InputStream is) {

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            // read returns -1 at end of stream; otherwise n is the number of chars just filled,
            // and only those n are copied.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
        } catch (Exception e) {
        }
        return writer.toString();
    }
	
	/**
	 * Parses the number before the first '-', so "3-2-7-" yields 3. A string without '-' makes
	 * substring throw, and a non-numeric part makes parseInt throw NumberFormatException.
	 */
	public static Integer getFirstPositionFromString(String s) {
		int iend = s.indexOf("-");
		int first = Integer.parseInt(s.substring(0,iend));
		return first;
	}
	/**
	 * Drops everything up to the first '-' and parses up to the next one, so "3-2-7-" yields 2. At
	 * least two dashes are required.
	 */
	public static Integer getSecondPositionFromString(String s) {
		int iend = s.indexOf("-");
		s = s.substring(iend + 1);
		iend = s.indexOf("-");
		int second = Integer.parseInt(s.substring(0,iend));
		return second;
	}
	/**
	 * Drops two dash-separated parts and parses up to the third dash, so "3-2-7-" yields 7. A dash
	 * must follow the third number, or substring throws.
	 */
	public static Integer getThirdPositionFromString(String s) {
		int iend = s.indexOf("-");
		s = s.substring(iend + 1);
		iend = s.indexOf("-");
		s = s.substring(iend + 1);
		iend = s.indexOf("-");
		int third = Integer.parseInt(s.substring(0,iend));
		return third;
	}

	/**
	 * Maps a row (first, 1 to 4) and a column (second) to an AutoHotkey key name for Qwerty.
	 * Letters and digits come back as plain characters and other keys as SC scan-code names. Rows
	 * hold 13, 12, 12 and 10 columns. Cases have no break, so an unmatched column falls into the
	 * following rows. Each of those rows covers no more columns than the one before, so the lookup
	 * ends at default and returns "Error", as it does for any row outside 1 to 4.
	 */
	public static String getKeyOnPositionQwerty(int first, int second) {
		switch(first) {
		case 1:
			switch(second) {
				case 1: return "SC029";
				case 2: return "1";
				case 3: return "2";
				case 4: return "3";
				case 5: return "4";
				case 6: return "5";
				case 7: return "6";
				case 8: return "7";
				case 9: return "8";
				case 10: return "9";
				case 11: return "0";
				case 12: return "SC00C";
				case 13: return "SC00D";
			}

		case 2:
			switch(second) {
			case 1: return "q";
			case 2: return "w";
			case 3: return "e";
			case 4: return "r";
			case 5: return "t";
			case 6: return "y";
			case 7: return "u";
			case 8: return "i";
			case 9: return "o";
			case 10: return "p";
			case 11: return "SC01A";
			case 12: return "SC01B";
			}

		case 3:
			switch(second) {
			case 1: return "a";
			case 2: return "s";
			case 3: return "d";
			case 4: return "f";
			case 5: return "g";
			case 6: return "h";
			case 7: return "j";
			case 8: return "k";
			case 9: return "l";
			case 10: return "SC027";
			case 11: return "SC028";
			case 12: return "SC02B";
			}

		case 4:
			switch(second) {
			case 1: return "z";
			case 2: return "x";
			case 3: return "c";
			case 4: return "v";
			case 5: return "b";
			case 6: return "n";
			case 7: return "m";
			case 8: return "SC033";
			case 9: return "SC034";
			case 10: return "SC035";
			}

		default: return "Error";
		}
		
	}
	
	
	/**
	 * Same grid and fall-through rule as the Qwerty table, with the Azerty letters. Row 3 column
	 * 10 is a plain letter here, and row 4 column 7 is a scan code.
	 */
	public static String getKeyOnPositionAzerty(int first, int second) {
		switch(first) {
		case 1:
			switch(second) {
				case 1: return "SC029";
				case 2: return "1";
				case 3: return "2";
				case 4: return "3";
				case 5: return "4";
				case 6: return "5";
				case 7: return "6";
				case 8: return "7";
				case 9: return "8";
				case 10: return "9";
				case 11: return "0";
				case 12: return "SC00C";
				case 13: return "SC00D";
			}

		case 2:
			switch(second) {
			case 1: return "a";
			case 2: return "z";
			case 3: return "e";
			case 4: return "r";
			case 5: return "t";
			case 6: return "y";
			case 7: return "u";
			case 8: return "i";
			case 9: return "o";
			case 10: return "p";
			case 11: return "SC01A";
			case 12: return "SC01B";
			}

		case 3:
			switch(second) {
			case 1: return "q";
			case 2: return "s";
			case 3: return "d";
			case 4: return "f";
			case 5: return "g";
			case 6: return "h";
			case 7: return "j";
			case 8: return "k";
			case 9: return "l";
			case 10: return "m";
			case 11: return "SC028";
			case 12: return "SC02B";
			}

		case 4:
			switch(second) {
			case 1: return "w";
			case 2: return "x";
			case 3: return "c";
			case 4: return "v";
			case 5: return "b";
			case 6: return "n";
			case 7: return "SC032";
			case 8: return "SC033";
			case 9: return "SC034";
			case 10: return "SC035";
			}

		default: return "Error";
		}
		
	}
	
	/**
	 * Same grid and fall-through rule as the Qwerty table. Only row 2 column 6 and row 4 column 1
	 * differ, swapping the two letters.
	 */
	public static String getKeyOnPositionQwertz(int first, int second) {
		switch(first) {
		case 1:
			switch(second) {
				case 1: return "SC029";
				case 2: return "1";
				case 3: return "2";
				case 4: return "3";
				case 5: return "4";
				case 6: return "5";
				case 7: return "6";
				case 8: return "7";
				case 9: return "8";
				case 10: return "9";
				case 11: return "0";
				case 12: return "SC00C";
				case 13: return "SC00D";
			}

		case 2:
			switch(second) {
			case 1: return "q";
			case 2: return "w";
			case 3: return "e";
			case 4: return "r";
			case 5: return "t";
			case 6: return "z";
			case 7: return "u";
			case 8: return "i";
			case 9: return "o";
			case 10: return "p";
			case 11: return "SC01A";
			case 12: return "SC01B";
			}

		case 3:
			switch(second) {
			case 1: return "a";
			case 2: return "s";
			case 3: return "d";
			case 4: return "f";
			case 5: return "g";
			case 6: return "h";
			case 7: return "j";
			case 8: return "k";
			case 9: return "l";
			case 10: return "SC027";
			case 11: return "SC028";
			case 12: return "SC02B";
			}

		case 4:
			switch(second) {
			case 1: return "y";
			case 2: return "x";
			case 3: return "c";
			case 4: return "v";
			case 5: return "b";
			case 6: return "n";
			case 7: return "m";
			case 8: return "SC033";
			case 9: return "SC034";
			case 10: return "SC035";
			}

		default: return "Error";
		}
		
	}
	
	
	/**
	 * Builds the script for one downloaded name. layout 1 selects Qwertz, 2 Qwerty and 3 Azerty;
	 * frame is used only as the parent of the error dialog. Any exception inside the main try ends
	 * the whole run at the failing entry, and lines already appended stay in the file.
	 */
	public static void createScript(String name, int layout, MainGUI frame) {
		// The JSON is read from <user.dir>/downloads/V_<name>.json and the script is written to
		// <user.dir>/scripts/script<name>.ahk.
		File jsonFile = new File(System.getProperty("user.dir") + "/downloads/V_" + name + ".json");
		InputStream is = null;
		String json = "";
		try {
			is = new FileInputStream(jsonFile);
			json = jsonToString(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
			try {
				
				File script = new File(System.getProperty("user.dir") + "/scripts" + "/script" + name + ".ahk");
				// createNewFile does nothing if the file exists and throws IOException if the
				// scripts folder is missing; that exception reaches the same catch and dialog as
				// bad JSON.
				script.createNewFile();
				// When the JSON file is missing or unreadable, json is still "" here. Parsing it
				// throws, which lands in the catch below and shows the dialog before the script
				// file is truncated, so an earlier script for this name stays.
				JSONArray verortende = new JSONObject(json).getJSONArray("verortende");
				// Arrays.asList gives a fixed-size list, so lines is replaced with a new list
				// before each write instead of being changed.
				List<String> lines = Arrays.asList("");
				Charset utf8 = StandardCharsets.UTF_8;
				// Writing a single empty line truncates any earlier script for this name.
				// Everything after this only appends, so this must stay first.
				Files.write(script.toPath(),lines, utf8);
				
				
				
				
				
				// Each element describes one key: identifier gives modifier, row and column,
				// symbol is the text sent on release, and diakritika lists alternative texts. Each
				// element is written as soon as it is processed, so the script grows entry by
				// entry.
				for (int i = 0; i < verortende.length(); i++) {
					String identifier = "";
					try {
						identifier = verortende.getJSONObject(i).getString("identifier");
					} catch (Exception e) {
						// An element without a string identifier is skipped, not treated as an
						// error.
						continue;
					}
					String symbol = "";
					
					try {
						symbol = verortende.getJSONObject(i).getString("symbol");
						// A missing or non-string symbol, or one that is empty or one to three
						// spaces, becomes a single space, so each emitted press hotkey sends at
						// least one character.
						if (symbol.equals("") || symbol.equals(" ") || symbol.equals("  ") || symbol.equals("   ")) symbol = " ";
					} catch (Exception e) {
						symbol = " ";
					}
					
					
					
					JSONArray diakritika = new JSONArray();
					try {
						diakritika = verortende.getJSONObject(i).getJSONArray("diakritika");
					} catch (Exception e) {
						// A missing diakritika array counts as empty.
						diakritika = new JSONArray();
					}
					
					// These parses sit outside any inner try, so a malformed identifier such as
					// "2-5" throws and stops the whole loop through the outer catch.
					int first = getFirstPositionFromString(identifier);
					int second = getSecondPositionFromString(identifier);
					int third = getThirdPositionFromString(identifier);
					
				
					// first part selects the modifier: 1 none, 2 shift, 3 alt, 4 shift+alt
					switch(first) {
					
					case 1:
						int symbolLength = symbol.length();
						// Holds the UTF-16 code units of symbol, so a character outside the Basic
						// Multilingual Plane becomes two entries and is sent as two U+ escapes.
						int[] symbolArray = new int[symbolLength];
						for (int j = 0; j < symbol.length(); j++) {
							char c = symbol.charAt(j);
							symbolArray[j] = c;
						}
					
						String hotkey = "";
						// layout selects the key map: 1 Qwertz, 2 Qwerty, 3 Azerty. Any other
						// value falls back to Qwertz.
						switch(layout) {
						case 1: hotkey += getKeyOnPositionQwertz(second,third); break;
						case 2: hotkey += getKeyOnPositionQwerty(second,third); break;
						case 3: hotkey += getKeyOnPositionAzerty(second,third); break;
						default: hotkey += getKeyOnPositionQwertz(second,third); break;
						}
						
						// "Error" means the row or column is off the grid, and the entry is
						// skipped with nothing written.
						if(!hotkey.equals("Error")) {
							
							
							// The $ prefix keeps the script's own Send from firing this hotkey. On
							// press it sets toggle<key> to 1 and clears diakritika, then keywait
							// blocks until the key is released. After that it clears the toggle
							// and sends the symbol only if no diacritic hotkey fired meanwhile.
							// diakritika is a single variable shared by every hotkey in the
							// script.
							lines = Arrays.asList("$" + hotkey + "::", "toggle" + hotkey + ":=1", "diakritika:=0", 
									"keywait " + hotkey, "toggle" + hotkey + ":=0", "if !diakritika {");
							Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							
							for(int j = 0; j < symbolArray.length; j++) {
								// four-digit hex code point for AutoHotkey's {U+XXXX}
								String symb = Integer.toHexString(symbolArray[j] | 0x10000).substring(1);
								// For 'a' (0x61), 0x61 | 0x10000 is 0x10061, toHexString gives
								// "10061", dropping the leading 1 leaves "0061", and the line sent
								// is {U+0061}.
								String hex = "U+" + symb;
								lines = Arrays.asList("Send, {" + hex + "}");
								Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							}
							lines = Arrays.asList("}", "return", "");
							Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							
							
								// length() is never negative, so this block is written for every
								// mapped key; with an empty list it holds only the opening and
								// closing #if lines.
								if(diakritika.length() >= 0) {
									// #if toggle<key> makes the hotkeys below active only while
									// that toggle is 1, which is while the press hotkey's key is
									// held down.
									lines = Arrays.asList("#if toggle" + hotkey);
									Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
								
									for(int j = 0; j < diakritika.length(); j++) {
										
										// Each element must be a non-empty string: another type
										// fails the cast and an empty string fails charAt(0), and
										// both end the run through the outer catch.
										char[] diakritikaArray = ((String)diakritika.get(j)).toCharArray();
										int diakritikaArraySymbol = ((String)diakritika.get(j)).charAt(0);
										String hex = Integer.toHexString(diakritikaArraySymbol | 0x10000);
										
										
										
										// Entry j+1 is bound to digit key j+1 for 1 to 9 and to
										// SC00B, SC00C and SC00D for 10 to 12. Each label carries
										// the same modifier prefix as the press hotkey.
										if((j + 1) < 10) lines = Arrays.asList("$" + (j + 1) + "::");
										else if((j + 1) == 10) lines = Arrays.asList("$SC00B::");
										else if((j + 1) == 11) lines = Arrays.asList("$SC00C::");
										else if((j + 1) == 12) lines = Arrays.asList("$SC00D::");
										Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
										
										for(int l = 0; l < diakritikaArray.length; l++) {
											// Every code unit of the diacritic text is sent, not
											// only the first one.
											String symb = Integer.toHexString(diakritikaArray[l] | 0x10000).substring(1);
											hex = "U+" + symb;
											lines = Arrays.asList("Send, {" + hex + "}");
											Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
										}
										
										// Setting diakritika to 1 tells the press hotkey, once its
										// keywait returns, to skip the base symbol.
										lines = Arrays.asList("diakritika:=1", "return");
										Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
									}
									
									// A bare #if closes the context, so later hotkeys are not tied
									// to this key's toggle.
									lines = Arrays.asList("#if", "");
									Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
								}
						}
						
					
						break;
					// Same output as case 1, but every label carries the + prefix, so the hotkeys
					// fire with Shift held.
					case 2:
						int symbolLength2 = symbol.length();
						int[] symbolArray2 = new int[symbolLength2];
						for (int j = 0; j < symbol.length(); j++) {
							char c = symbol.charAt(j);
							symbolArray2[j] = c;
						}
					
						String hotkey2 = "";
						switch(layout) {
						case 1: hotkey2 += getKeyOnPositionQwertz(second,third); break;
						case 2: hotkey2 += getKeyOnPositionQwerty(second,third); break;
						case 3: hotkey2 += getKeyOnPositionAzerty(second,third); break;
						default: hotkey2 += getKeyOnPositionQwertz(second,third); break;
						}
						
						if(!hotkey2.equals("Error")) {
							
							
							// Variable names use the key alone, so the plain, Shift, Alt and
							// Shift+Alt hotkeys of one key share toggle<key>.
							lines = Arrays.asList("$+" + hotkey2 + "::", "toggle" + hotkey2 + ":=1", "diakritika:=0", 
									"keywait " + hotkey2, "toggle" + hotkey2 + ":=0", "if !diakritika {");
							Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							
							for(int j = 0; j < symbolArray2.length; j++) {
								String symb = Integer.toHexString(symbolArray2[j] | 0x10000).substring(1);
								String hex = "U+" + symb;
								lines = Arrays.asList("Send, {" + hex + "}");
								Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							}
							lines = Arrays.asList("}", "return", "");
							Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							
								if(diakritika.length() >= 0) {
									lines = Arrays.asList("#if toggle" + hotkey2);
									Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
								
									for(int j = 0; j < diakritika.length(); j++) {
										
										char[] diakritikaArray = ((String)diakritika.get(j)).toCharArray();
										int diakritikaArraySymbol = ((String)diakritika.get(j)).charAt(0);
										String hex = Integer.toHexString(diakritikaArraySymbol | 0x10000);
										
										
										
										if((j + 1) < 10) lines = Arrays.asList("$+" + (j + 1) + "::");
										else if((j + 1) == 10) lines = Arrays.asList("$+SC00B::");
										else if((j + 1) == 11) lines = Arrays.asList("$+SC00C::");
										else if((j + 1) == 12) lines = Arrays.asList("$+SC00D::");
										Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
										
										for(int l = 0; l < diakritikaArray.length; l++) {
											String symb = Integer.toHexString(diakritikaArray[l] | 0x10000).substring(1);
											hex = "U+" + symb;
											lines = Arrays.asList("Send, {" + hex + "}");
											Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
										}
										
										lines = Arrays.asList("diakritika:=1", "return");
										Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
									}
									
									lines = Arrays.asList("#if", "");
									Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
								}
						}
						
						break;
						
					// Same output as case 1 with the ! prefix, so the hotkeys fire with Alt held.
					case 3:
						int symbolLength3 = symbol.length();
						int[] symbolArray3 = new int[symbolLength3];
						for (int j = 0; j < symbol.length(); j++) {
							char c = symbol.charAt(j);
							symbolArray3[j] = c;
						}
					
						String hotkey3 = "";
						switch(layout) {
						case 1: hotkey3 += getKeyOnPositionQwertz(second,third); break;
						case 2: hotkey3 += getKeyOnPositionQwerty(second,third); break;
						case 3: hotkey3 += getKeyOnPositionAzerty(second,third); break;
						default: hotkey3 += getKeyOnPositionQwertz(second,third); break;
						}
						
						
						if(!hotkey3.equals("Error")) {
							
							lines = Arrays.asList("$!" + hotkey3 + "::", "toggle" + hotkey3 + ":=1", "diakritika:=0", 
									"keywait " + hotkey3, "toggle" + hotkey3 + ":=0", "if !diakritika {");
							Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							
							for(int j = 0; j < symbolArray3.length; j++) {
								String symb = Integer.toHexString(symbolArray3[j] | 0x10000).substring(1);
								String hex = "U+" + symb;
								lines = Arrays.asList("Send, {" + hex + "}");
								Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							}
							lines = Arrays.asList("}", "return", "");
							Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							
								if(diakritika.length() >= 0) {
									lines = Arrays.asList("#if toggle" + hotkey3);
									Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
								
									for(int j = 0; j < diakritika.length(); j++) {
										
										char[] diakritikaArray = ((String)diakritika.get(j)).toCharArray();
										int diakritikaArraySymbol = ((String)diakritika.get(j)).charAt(0);
										String hex = Integer.toHexString(diakritikaArraySymbol | 0x10000);
										
										
										
										if((j + 1) < 10) lines = Arrays.asList("$!" + (j + 1) + "::");
										else if((j + 1) == 10) lines = Arrays.asList("$!SC00B::");
										else if((j + 1) == 11) lines = Arrays.asList("$!SC00C::");
										else if((j + 1) == 12) lines = Arrays.asList("$!SC00D::");
										Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
										
										for(int l = 0; l < diakritikaArray.length; l++) {
											String symb = Integer.toHexString(diakritikaArray[l] | 0x10000).substring(1);
											hex = "U+" + symb;
											lines = Arrays.asList("Send, {" + hex + "}");
											Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
										}
										
										lines = Arrays.asList("diakritika:=1", "return");
										Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
									}
									
									lines = Arrays.asList("#if", "");
									Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
								}
						}
						
						break;
						
					// Same output as case 1 with the +! prefix, so both Shift and Alt must be
					// held.
					case 4:
						
						int symbolLength4 = symbol.length();
						int[] symbolArray4 = new int[symbolLength4];
						for (int j = 0; j < symbol.length(); j++) {
							char c = symbol.charAt(j);
							symbolArray4[j] = c;
						}
					
						String hotkey4 = "";
						switch(layout) {
						case 1: hotkey4 += getKeyOnPositionQwertz(second,third); break;
						case 2: hotkey4 += getKeyOnPositionQwerty(second,third); break;
						case 3: hotkey4 += getKeyOnPositionAzerty(second,third); break;
						default: hotkey4 += getKeyOnPositionQwertz(second,third); break;
						}
						if(!hotkey4.equals("Error")) {
							
							lines = Arrays.asList("$+!" + hotkey4 + "::", "toggle" + hotkey4 + ":=1", "diakritika:=0", 
									"keywait " + hotkey4, "toggle" + hotkey4 + ":=0", "if !diakritika {");
							Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							
							for(int j = 0; j < symbolArray4.length; j++) {
								String symb = Integer.toHexString(symbolArray4[j] | 0x10000).substring(1);
								String hex = "U+" + symb;
								lines = Arrays.asList("Send, {" + hex + "}");
								Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							}
							lines = Arrays.asList("}", "return", "");
							Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
							
								if(diakritika.length() >= 0) {
									lines = Arrays.asList("#if toggle" + hotkey4);
									Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
								
									for(int j = 0; j < diakritika.length(); j++) {
										
										char[] diakritikaArray = ((String)diakritika.get(j)).toCharArray();
										int diakritikaArraySymbol = ((String)diakritika.get(j)).charAt(0);
										String hex = Integer.toHexString(diakritikaArraySymbol | 0x10000);
										
										
										
										if((j + 1) < 10) lines = Arrays.asList("$+!" + (j + 1) + "::");
										else if((j + 1) == 10) lines = Arrays.asList("$+!SC00B::");
										else if((j + 1) == 11) lines = Arrays.asList("$+!SC00C::");
										else if((j + 1) == 12) lines = Arrays.asList("$+!SC00D::");
										Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
										
										for(int l = 0; l < diakritikaArray.length; l++) {
											String symb = Integer.toHexString(diakritikaArray[l] | 0x10000).substring(1);
											hex = "U+" + symb;
											lines = Arrays.asList("Send, {" + hex + "}");
											Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
										}
										
										lines = Arrays.asList("diakritika:=1", "return");
										Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
									}
									
									lines = Arrays.asList("#if", "");
									Files.write(script.toPath(), lines, utf8, StandardOpenOption.APPEND);
								}
						}
						
						break;
					// Any other modifier number skips the entry without writing.
					default: break;
					}
				}
				
			} catch (Exception e) {
				// Every failure in the try ends here with one dialog, whether it is JSON, I/O, a
				// bad identifier or a bad diacritic entry; entries already appended remain in the
				// script.
				e.printStackTrace();
				JOptionPane.showMessageDialog(frame, "Script konnte nicht erstellt werden - Corrupted Json File", "Message", JOptionPane.INFORMATION_MESSAGE);
			}
	}
	
	
	
	

}
