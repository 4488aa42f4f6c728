/*
 * Fills the shared static keyArray from a JSON key mapping and draws a one-page PDF showing four
 * keyboard layouts, one per layer. createPDF resets keyArray, reads downloads/V_<name>.json
 * through jsonToString, and stores each "verortende" entry's symbol at the layer, row and column
 * parsed from its identifier by the three getXPositionFromString helpers. It then stacks four
 * calls to createKeyboard down the page, and each call reads keyArray and outlines keys with
 * createRectangle. Because createKeyboard reads keyArray, it shows symbols only after createPDF
 * has filled the array.
 */
package dorretix;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.json.JSONArray;
import org.json.JSONObject;

public class PDFCreator 
{
	// symbols per layer, row and column; "_" marks an unassigned key
	static String[][][] keyArray;
	
	public static void createPDF(String name, int layout)
	{
		// The array is reallocated on every call, so symbols from an earlier name never carry over
		// into the next PDF.
		keyArray = new String[4][4][13];
		for(int i = 0; i < 4; i++)
		{
			for(int j = 0; j < 4; j++)
			{
				for(int k = 0; k < 13; k++)
				{
					keyArray[i][j][k] = "_";
				}
			}
		}
		
		// If this file is missing, keyMapping stays "" and the JSONObject constructor below
		// throws. The outer catch prints it and the PDF is still drawn with every key showing "_".
		File f  = new File(System.getProperty("user.dir") + "/downloads/V_" + name + ".json");
		String keyMapping = "";
		
		try 
		{
			InputStream is = new FileInputStream(f);
			keyMapping = jsonToString(is);
			
		} 
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
		}
		
		JSONObject json;
		try 
		{
			// Creates scripts/script<name>.ahk if needed and overwrites it with a single empty
			// line, before the mapping is parsed.
			File file = new File(System.getProperty("user.dir") + "/scripts/script" + name + ".ahk");
			file.createNewFile();
			
		    List<String> lines = Arrays.asList("");
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		    
			json = new JSONObject(keyMapping);
			JSONArray verortende = json.getJSONArray("verortende");
			String identifier = "", zeichen;
			// Any exception outside the two inner try blocks, from a malformed identifier or an
			// out-of-range index, jumps to the outer catch and skips all remaining entries.
			for(int verortendeIndex = 0; verortendeIndex < verortende.length(); verortendeIndex++)
			{
				try
				{
					// Entries without a string identifier are skipped, so their position is never
					// touched.
					identifier = verortende.getJSONObject(verortendeIndex).getString("identifier");
				}
				catch(Exception e)
				{
					continue;
				}
				try
				{
					zeichen = verortende.getJSONObject(verortendeIndex).getString("symbol");
					// A symbol of up to three spaces, or a missing symbol, becomes a single space.
					// As a result "_" stays only on positions that no entry names.
					if(zeichen.equals("") || zeichen.equals(" ") || zeichen.equals("  ") || zeichen.equals("   "))
					{
						zeichen = " ";
					}
				}
				catch(Exception e)
				{
					zeichen = " ";
				}
				// identifier has the form "layer-row-column-..."
				int layer = getFirstPositionFromString(identifier);
				int row = getSecondPositionFromString(identifier);
				int column = getThirdPositionFromString(identifier);
				
				// keyArray holds only four rows, so row-5 entries are dropped here instead of
				// raising an index error.
				if(row != 5)
				{
					keyArray[layer-1][row-1][column-1] = zeichen;
				}
			}
			
			
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
		}
		
		// The document is closed even when saving fails.
		try (PDDocument doc = new PDDocument())
		{
			PDPage page = new PDPage();
			doc.addPage(page);
	        
		    PDPageContentStream content = new PDPageContentStream(doc,page);
		    
		    // Both fonts are loaded in one try block, so if font1 fails, font2 is never attempted
		    // and both stay null.
		    PDType0Font ttf_1 = null;
		    PDType0Font ttf_2 = null;
		    
		    try
		    {
		    	ttf_1 = PDType0Font.load(doc, new File(System.getProperty("user.dir") + "/downloads/font1.ttf"));
		    	ttf_2 = PDType0Font.load(doc, new File(System.getProperty("user.dir") + "/downloads/font2.ttf"));
		    }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		    
		    content.setNonStrokingColor(Color.DARK_GRAY);
		    
		    // Each keyboard is 600 wide and 150 tall. Stepping down by 190 puts layers 0 to 3 at y
		    // 620–770, 430–580, 240–390 and 50–200, leaving a gap of 40 between them.
		    int start_x = 5;
		    int end_x = 605;
		    
		    int start_y = 620;
		    int end_y = 770;
		    
		    createKeyboard(content, start_x, start_y, end_x, end_y, 0, ttf_1, ttf_2);
		    
		    start_y = start_y - 190;
		    end_y = end_y - 190;
		    createKeyboard(content, start_x, start_y, end_x, end_y, 1, ttf_1, ttf_2);
		    start_y = start_y - 190;
		    end_y = end_y - 190;
		    createKeyboard(content, start_x, start_y, end_x, end_y, 2, ttf_1, ttf_2);
		    start_y = start_y - 190;
		    end_y = end_y - 190;
		    createKeyboard(content, start_x, start_y, end_x, end_y, 3, ttf_1, ttf_2);
		    // The content stream has to be closed before saving so its drawing commands are
		    // written into the page.
		    content.close();
		    // The PDF is saved relative to the working directory, not into downloads.
		    String file = "Keyboard" + "-" +  name + ".pdf"; 
		    doc.save(file);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Draws five key rows inside the given box for layer ebene. The width is split into 15 units
	 * and the height into 5, using integer division, so for the 600×150 box keyWidth is 40 and
	 * keyHeight is 30. Symbol keys first try ttf_1 and fall back to ttf_2, while fixed labels use
	 * ttf_2 only.
	 */
	public static void createKeyboard(PDPageContentStream content, int bottomLeftX, int bottomLeftY, int topRightX, int topRightY, int ebene, PDType0Font ttf_1, PDType0Font ttf_2)
	{
	    try 
	    {
		    content.setNonStrokingColor(Color.BLACK);
		    createRectangle(content, bottomLeftX, bottomLeftY, topRightX, topRightY);
		    int keyWidth = (topRightX - bottomLeftX) / 15;
		    int keyHeight = (topRightY - bottomLeftY) / 5;
		    for(int i = 0; i < 13; i++)
		    {
		    	// Row one has 13 symbol keys from keyArray[ebene][0]. For i = 0 the text lands at
		    	// x 5+40/3 = 18 and y 770−60/3 = 750.
		    	createRectangle(content, bottomLeftX + i * keyWidth, topRightY, bottomLeftX + (i+1) * keyWidth, topRightY - keyHeight);
		    	try
		    	{
		    		content.beginText();
			    	content.setFont(ttf_1, 15);
			    	content.newLineAtOffset(bottomLeftX + i * keyWidth + keyWidth/3 , topRightY - keyHeight * 2 / 3);
			    	content.showText(keyArray[ebene][0][i]);
			    	content.endText();
		    	}
		    	catch(Exception e)
		    	{
		    		try
		    		{
		    			// A failed showText leaves a text block open, so it is ended before a new
		    			// one starts with ttf_2.
		    			content.endText();
		    			content.beginText();
				    	content.setFont(ttf_2, 15);
				    	content.newLineAtOffset(bottomLeftX + i * keyWidth + keyWidth/3 , topRightY - keyHeight * 2 / 3);
				    	content.showText(keyArray[ebene][0][i]);
				    	content.endText();
		    		}
		    		catch(Exception e1)
		    		{
		    			// If ttf_2 fails too, the key keeps only its outline.
		    			content.endText();
		    		}
		    		
		    	}
		    	
		    }
		    // Backspace runs from column 13 to the right edge, 85 to 605 in x, so it absorbs the
		    // rounding left over by the integer key width.
		    createRectangle(content, bottomLeftX + 13 * keyWidth, topRightY, topRightX, topRightY - keyHeight);
		    
		    try
		    {
		    	content.beginText();
		    	content.setFont(ttf_2, 12);
		    	content.newLineAtOffset(bottomLeftX + 13 * keyWidth + keyWidth/4 , topRightY - keyHeight * 2 / 3);
		    	content.showText("Backspace");
		    	content.endText();
		    }
		    catch(Exception e1)
    		{
		    	content.endText();
    		}
		    
		    // second row
		    createRectangle(content, bottomLeftX, topRightY - keyHeight, (int) (bottomLeftX + 1.5 * keyWidth), topRightY - 2 * keyHeight);
		    try
		    {
		    	content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset(bottomLeftX + keyWidth/3 , topRightY - keyHeight * 2 / 3 - keyHeight);
		    	content.showText("Tab");
		    	content.endText();
		    }
		    catch(Exception e1)
    		{
		    	content.endText();
    		}
		    
		    // Row two holds 12 symbol keys starting after the 1.5-unit Tab key. The int casts
		    // truncate, so key 0 spans 65 to 105.
		    for(int i = 0; i < 12; i++)
		    {
		    	createRectangle(content,(int) (bottomLeftX + (i+1.5) * keyWidth), topRightY - keyHeight, (int) (bottomLeftX + (i+2.5) * keyWidth), topRightY - 2 * keyHeight);
		    	try
		    	{
		    		content.beginText();
			    	content.setFont(ttf_1, 15);
			    	content.newLineAtOffset((float) (bottomLeftX + (i+1.5) * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - keyHeight);
			    	content.showText(keyArray[ebene][1][i]);
			    	content.endText();
		    	}
		    	catch(Exception e)
		    	{
		    		try
		    		{
		    			content.endText();
		    			content.beginText();
				    	content.setFont(ttf_2, 15);
				    	content.newLineAtOffset((float) (bottomLeftX + (i+1.5) * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - keyHeight);
				    	content.showText(keyArray[ebene][1][i]);
				    	content.endText();
		    		}
		    		catch(Exception e1)
		    		{
		    			content.endText();
		    		}
		    		
		    	}
		    }
		    
		    // The last key of row two runs from 13.5 units to the right edge and has no label.
		    createRectangle(content, (int) (bottomLeftX + 13.5 * keyWidth), topRightY - keyHeight, topRightX, topRightY - 2 * keyHeight);
		   
		    // Caps is 10 units wider than Tab, and every rectangle in row three carries the same
		    // +10, which shifts the whole row right.
		    createRectangle(content, bottomLeftX, topRightY - 2 * keyHeight, (int)  (bottomLeftX + 1.5 * keyWidth) + 10, topRightY - 3 * keyHeight);
		    
		    try
		    {
			    content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset(bottomLeftX + keyWidth/3 , topRightY - keyHeight * 2 / 3 - 2 * (keyHeight));
		    	content.showText("Caps");
		    	content.endText();
		    }
		    catch(Exception e)
	   	    {
	   	    	content.endText();
	    	}
		    
		    for(int i = 0; i < 12; i++)
		    {
		    	createRectangle(content,(int) (bottomLeftX + (i+1.5) * keyWidth) + 10, topRightY - 2 * keyHeight, (int) (bottomLeftX + (i+2.5) * keyWidth) + 10, topRightY - 3 * keyHeight);
		    	try
		    	{
		    		content.beginText();
			    	content.setFont(ttf_1, 15);
			    	content.newLineAtOffset((float) (bottomLeftX + (i+1.5) * keyWidth + keyWidth/3) + 10 , topRightY - keyHeight * 2 / 3 - 2 * keyHeight);
			    	content.showText(keyArray[ebene][2][i]);
			    	content.endText();
		    	}
		    	catch(Exception e)
		    	{
		    		try
		    		{
		    			content.endText();
		    			content.beginText();
				    	content.setFont(ttf_2, 15);
				    	content.newLineAtOffset((float) (bottomLeftX + (i+1.5) * keyWidth + keyWidth/3) + 10 , topRightY - keyHeight * 2 / 3 - 2 * keyHeight);
				    	content.showText(keyArray[ebene][2][i]);
				    	content.endText();
		    		}
		    		catch(Exception e1)
		    		{
		    			content.endText();
		    		}
		    		
		    	}
		    }
		    
		    // The Enter outline includes the +10 shift but its label position does not, so the
		    // text starts about 10 units left of where it otherwise would within the key.
		    createRectangle(content, (int) (bottomLeftX + 13.5 * keyWidth) + 10, topRightY - 2 * keyHeight, topRightX, topRightY - 3 * keyHeight);
		    
		    try
	    	{
	    		content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset((float) (bottomLeftX + 13.5 * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - 2 * keyHeight);
		    	content.showText("Enter");
		    	content.endText();
	    	}
	    	catch(Exception e)
	    	{
	    		content.endText();
	    	}
		    
		    createRectangle(content, bottomLeftX, topRightY - 3 * keyHeight, (int) (bottomLeftX + 1.5 * keyWidth), topRightY - 4 * keyHeight);
		    
		    try
		    {
		    	// ebene is 0-based here, so the Shift label turns blue on the second and fourth
		    	// layers.
		    	if(ebene == 1 || ebene == 3)
		    	{
		    		//set blue on the shift layers
		    		content.setNonStrokingColor(Color.BLUE);
		    	}
			    content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset(bottomLeftX + keyWidth/3 , topRightY - keyHeight * 2 / 3 - 3 * keyHeight);
		    	content.showText("Shift");
		    	content.endText();
		    	//set black again
		    	content.setNonStrokingColor(Color.BLACK);
		    }
		    catch(Exception e)
	   	    {
	   	    	content.endText();
	   	    	// Resets the colour so that a failure does not leave the remaining labels blue.
	   	    	content.setNonStrokingColor(Color.BLACK);
	    	}
		    
		    // Row four has 11 keys, and the first shows "<". The rest show keyArray[ebene][3][0]
		    // to [9], so row-four columns 10 to 12 never appear on the page.
		    for(int i = 0; i < 11; i++)
		    {
		    	createRectangle(content,(int) (bottomLeftX + (i+1.5) * keyWidth), topRightY - 3 * keyHeight, (int) (bottomLeftX + (i+2.5) * keyWidth), topRightY - 4 * keyHeight);
		    	if(i != 0)
		    	{
		    		try
			    	{
			    		content.beginText();
				    	content.setFont(ttf_1, 15);
				    	content.newLineAtOffset((float) (bottomLeftX + (i+1.5) * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - 3 * keyHeight);
				    	content.showText(keyArray[ebene][3][i-1]);
				    	content.endText();
			    	}
			    	catch(Exception e)
			    	{
			    		try
			    		{
			    			content.endText();
			    			content.beginText();
					    	content.setFont(ttf_2, 15);
					    	content.newLineAtOffset((float) (bottomLeftX + (i+1.5) * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - 3 * keyHeight);
					    	content.showText(keyArray[ebene][3][i-1]);
					    	content.endText();
			    		}
			    		catch(Exception e1)
			    		{
			    			content.endText();
			    		}
			    		
			    	}
		    	}
		    	else
		    	{
		    		//pfeil nach links
		    		try
			    	{
				    	content.beginText();
				    	content.setFont(ttf_2, 15);
				    	content.newLineAtOffset((float) (bottomLeftX + (i+1.5) * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - 3 * keyHeight);
				    	content.showText("<");
				    	content.endText();
			    	}
			    	catch(Exception e)
		   	 	    {
		   	 	    	content.endText();
			    	}
		    	}
		    	
		    }
		    
		    // The right Shift key starts at 12.5 units, just after the eleventh row-four key ends,
		    // and runs to the edge.
		    createRectangle(content, (int) (bottomLeftX + 12.5 * keyWidth), topRightY - 3 * keyHeight, topRightX, topRightY - 4 * keyHeight);
		    
		    try
	    	{
		    	content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset((float) (bottomLeftX + 12.5 * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - 3 * keyHeight);
		    	content.showText("Shift");
		    	content.endText();
	    	}
	    	catch(Exception e)
	    	{
	    		content.endText();
	    	}
		    
		    // The bottom row runs STRG, an unlabeled key, Alt, the 6-unit space bar, Altgr,
		    // another unlabeled key and STRG at the right edge.
		    createRectangle(content, bottomLeftX, topRightY - 4 * keyHeight, (int) (bottomLeftX + 1.5 * keyWidth), topRightY - 5 * keyHeight);
		    
		    try
		    {
			    content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset(bottomLeftX + keyWidth/3 , topRightY - keyHeight * 2 / 3 - 4 * keyHeight);
		    	content.showText("STRG");
		    	content.endText();
		    }
		    catch(Exception e)
	   	    {
	   	    	content.endText();
	    	}
		    
		    createRectangle(content, (int) (bottomLeftX + 1.5 * keyWidth), topRightY - 4 * keyHeight, bottomLeftX + 3 * keyWidth, topRightY - 5 * keyHeight);
		    createRectangle(content, bottomLeftX + 3 * keyWidth, topRightY - 4 * keyHeight, (int) (bottomLeftX + 4.5 * keyWidth), topRightY - 5 * keyHeight);
		    
		    try
		    {
		    	// Alt turns blue on the third and fourth layers, indices 2 and 3.
		    	if(ebene >= 2)
		    	{
		    		//set blue on the alt layers
		    		content.setNonStrokingColor(Color.BLUE);
		    	}
			    content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset(bottomLeftX + 3 * keyWidth + keyWidth/3 , topRightY - keyHeight * 2 / 3 - 4 * keyHeight);
		    	content.showText("Alt");
		    	content.endText();
		    	//set black again
		    	content.setNonStrokingColor(Color.BLACK);
		    }
		    catch(Exception e)
	   	    {
	   	    	content.endText();
	    	}
		    
		    createRectangle(content, (int) (bottomLeftX + 4.5 * keyWidth), topRightY - 4 * keyHeight, (int) (bottomLeftX + 10.5 * keyWidth), topRightY - 5 * keyHeight);
		    
		    createRectangle(content, (int) (bottomLeftX + 10.5 * keyWidth), topRightY - 4 * keyHeight, bottomLeftX + 12 * keyWidth, topRightY - 5 * keyHeight);
		    
		    try
		    {
			    content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset((float) (bottomLeftX + 10.5 * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - 4 * keyHeight);
		    	content.showText("Altgr");
		    	content.endText();
		    }
		    catch(Exception e)
	   	    {
	   	    	content.endText();
	    	}
		    
		    createRectangle(content, bottomLeftX + 12 * keyWidth, topRightY - 4 * keyHeight, (int) (bottomLeftX + 13.5 * keyWidth), topRightY - 5 * keyHeight);
		    createRectangle(content, (int) (bottomLeftX + 13.5 * keyWidth), topRightY - 4 * keyHeight, topRightX, topRightY - 5 * keyHeight);
		    
		    try
		    {
			    content.beginText();
		    	content.setFont(ttf_2, 15);
		    	content.newLineAtOffset((float) (bottomLeftX + 13.5 * keyWidth + keyWidth/3) , topRightY - keyHeight * 2 / 3 - 4 * keyHeight);
		    	content.showText("STRG");
		    	content.endText();
		    }
		    catch(Exception e)
	   	    {
	   	    	content.endText();
	    	}
		} 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
	    
	}
	
	/**
	 * Strokes the four sides as separate lines between two opposite corners. Callers pass the top
	 * edge first, which works equally well. Any drawing exception is swallowed, so a failed
	 * rectangle simply goes missing.
	 */
	public static void createRectangle(PDPageContentStream content, int leftMostDownX, int leftMostDownY, int rightMostUpX, int rightMostUpY)
	{
		try
		{
		    content.moveTo(leftMostDownX, leftMostDownY);
		    content.lineTo(rightMostUpX, leftMostDownY);
		    content.stroke();
		    content.moveTo(rightMostUpX, leftMostDownY);
		    content.lineTo(rightMostUpX, rightMostUpY);
		    content.stroke();
		    content.moveTo(rightMostUpX, rightMostUpY);
		    content.lineTo(leftMostDownX, rightMostUpY);
		    content.stroke();
		    content.moveTo(leftMostDownX, rightMostUpY);
		    content.lineTo(leftMostDownX, leftMostDownY);
		    content.stroke();
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Parses the text before the first dash, so "12-3-7-x" gives 12. With no dash, substring(0,
	 * -1) throws StringIndexOutOfBoundsException.
	 */
	public static Integer getFirstPositionFromString(String text)
    {
    	int iend = text.indexOf("-"); 
    	int first = Integer.parseInt(text.substring(0 , iend));
    	return first;
    }
    
    /**
     * Drops everything through the first dash and parses up to the next one, so "2-3-7-x" becomes
     * "3-7-x" and gives 3.
     */
    public static Integer getSecondPositionFromString(String text)
    {
    	int iend = text.indexOf("-"); 
    	text = text.substring(iend + 1);
    	iend = text.indexOf("-"); 
    	int second = Integer.parseInt(text.substring(0 , iend));
    	return second;
    }
    
    /**
     * Drops two dash-separated parts and parses the third, so "2-3-7-x" gives 7. The third number
     * must be followed by a dash.
     */
    public static Integer getThirdPositionFromString(String text)
    {
    	int iend = text.indexOf("-"); 
    	text = text.substring(iend + 1);
    	iend = text.indexOf("-"); 
    	text = text.substring(iend + 1);
    	iend = text.indexOf("-"); 
    	int third = Integer.parseInt(text.substring(0 , iend));
    	return third;
    }
	
	/**
	 * Reads the whole stream as UTF-8 in 1024-character chunks. On any exception it returns
	 * whatever text was read so far, and the stream is closed only when reading finishes normally.
	 */
	public static String jsonToString(InputStream is)
	{
		Writer writer = new StringWriter();
		char[] buffer = new char[1024];
		try 
		{
		    Reader reader = new BufferedReader(
		            new InputStreamReader(is, "UTF-8"));
		    int n;
		    while ((n = reader.read(buffer)) != -1) 
		    {
		        writer.write(buffer, 0, n);
		    }
		    is.close();
		} 
		catch (Exception e) 
		{ }
		return(writer.toString());
	}
}
