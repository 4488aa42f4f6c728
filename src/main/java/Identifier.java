/*
 * Reads downloads/V_Wolof.json from the working directory as text and, before each line that holds
 * a position value "a-b", inserts an identifier entry built by getIdentifier. getIdentifier turns
 * b into a row and a column of a four-row grid and appends the character that getKey holds there.
 * The lines are handled as plain text, not parsed as JSON, and the result is printed and written
 * out.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.LinkedList;
import java.util.List;

public class Identifier {

	public static void main(String[] args) {

		File file = new File(System.getProperty("user.dir")+"/downloads/V_Wolof.json");
		InputStream is = null;
		String jsonString = "";
		try {
			is = new FileInputStream(file);
			jsonString = jsonToString(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// Splitting before each \n drops the \r of a CRLF line end. Each piece after the first
		// keeps the \n that began it, and no separator is added back when the pieces are joined.
		String[] splittedJson = jsonString.split("\r?(?=\n)");
		List<String> splittedList = new LinkedList<>();
		for(String s:splittedJson)
			splittedList.add(s);
		// j is raised together with i after each position line, so the shifted position line is
		// stepped over rather than found again.
		for (int i = 0, j = splittedList.size(); i < j; i++) {
			if (splittedList.get(i).contains("position")) {
				// The value runs from after the colon and quote to the first quote-comma. For
				// "position": "2-15", it is 2-15. A line without both markers, or a part that is
				// not an integer, throws and ends the program.
				String position = splittedList.get(i).substring(
						splittedList.get(i).indexOf(": \"") + 3,splittedList.get(i).indexOf("\","));
				// get first position number
				int first = (Integer.valueOf(position.substring(0,
						position.indexOf('-'))));
				// Only first values 1 to 4 get an identifier line, and every branch uses base 10.
				if (first == 1) {
					// Inserting at i puts the new entry before the position line, which moves to i
					// + 1.
					splittedList.add(i, "	\"identifier\": \""+getIdentifier(position, 10)+"\", \n");
				} 
				else if (first == 2) {
					splittedList.add(i,"	\"identifier\": \""+getIdentifier(position, 10)+"\", \n");
				} 
				else if (first == 3) {
					splittedList.add(i,	"	\"identifier\": \""+getIdentifier(position, 10)+"\", \n");
				} 
				else if (first == 4) {
					splittedList.add(i,"	\"identifier\": \""+getIdentifier(position, 10)+"\", \n");
				}
				i++;
				j++;
			}
		}
		StringBuffer sb = new StringBuffer();
		for(String s:splittedList){
		    sb.append(s);
		}
		String str = sb.toString();
		System.out.println(str);

		// The output goes to the working directory itself, not to downloads, so the input file is
		// not overwritten.
		try (PrintStream out = new PrintStream(
				new FileOutputStream("V_Wolof" + ".json"))) {
			out.print(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds "first-row-column-key". The row, ((1 + second / system) % 4) + 1, cycles 2, 3, 4, 1
	 * as second passes each block of system values. The column is second % system + 1, shifted
	 * down by one on row 4 and by two on row 1. For "1-15" with system 10, this gives row 3,
	 * column 6, key h, and the result "1-3-6-h".
	 */
	public static String getIdentifier(String position, int system) {
		int first = (Integer.valueOf(position.substring(0, position.indexOf('-'))));
		int second = (Integer.valueOf(position.substring(position.indexOf('-') + 1)));
		String fin = "";
		fin += first;
		fin += "-";
		//first part
		int row = ((1+second/system)%4)+1;
		fin+=((1+second/system)%4)+1;
		fin += "-";
		//second part
		if(row == 4 || row ==1){
			// For example, second 20 gives row 4 and column (19 % 10) + 1 = 10, and second 30
			// gives row 1 and column (28 % 10) + 1 = 9.
			if (row == 4)
					fin+=((second-1)%system)+1;
			else
					fin+=((second-2)%system)+1;
		}else {
			fin+=(second % system)+1;
		}
		fin += "-";
		//third part
		if(row == 4 || row ==1){
			if (row == 4)
					fin+=getKey(((1+second/system)%4)+1,(((second-1)%system)+1));
			else
					fin+=getKey(((1+second/system)%4)+1,(((second-2)%system)+1));
		}else {
			fin+=getKey(((1+second/system)%4+1),((second%system)+1));
		}
		return fin;
	}



	/**
	 * Rows 1 to 4 hold 13, 13, 12 and 10 columns. Any other pair, such as row 4 with column 11,
	 * gives ERROR.
	 */
	public static String getKey(int row,int col) {
		if(row == 1 && col == 1 ) return "`";
		if(row == 1 && col == 2 ) return "1";
		if(row == 1 && col == 3 ) return "2";
		if(row == 1 && col == 4 ) return "3";
		if(row == 1 && col == 5 ) return "4";
		if(row == 1 && col == 6 ) return "5";
		if(row == 1 && col == 7 ) return "6";
		if(row == 1 && col == 8 ) return "7";
		if(row == 1 && col == 9 ) return "8";
		if(row == 1 && col == 10 ) return "9";
		if(row == 1 && col == 11 ) return "0";
		if(row == 1 && col == 12 ) return "-";
		if(row == 1 && col == 13 ) return "=";
		
		if(row == 2 && col == 1 ) return "q";
		if(row == 2 && col == 2 ) return "w";
		if(row == 2 && col == 3 ) return "e";
		if(row == 2 && col == 4 ) return "r";
		if(row == 2 && col == 5 ) return "t";
		if(row == 2 && col == 6 ) return "y";
		if(row == 2 && col == 7 ) return "u";
		if(row == 2 && col == 8 ) return "i";
		if(row == 2 && col == 9 ) return "o";
		if(row == 2 && col == 10 ) return "p";
		if(row == 2 && col == 11 ) return "{";
		if(row == 2 && col == 12 ) return "}";
		if(row == 2 && col == 13 ) return "#";
				
		
		if(row == 3 && col == 1 ) return "a";
		if(row == 3 && col == 2 ) return "s";
		if(row == 3 && col == 3 ) return "d";
		if(row == 3 && col == 4 ) return "f";
		if(row == 3 && col == 5 ) return "g";
		if(row == 3 && col == 6 ) return "h";
		if(row == 3 && col == 7 ) return "j";
		if(row == 3 && col == 8 ) return "k";
		if(row == 3 && col == 9 ) return "l";
		if(row == 3 && col == 10 ) return ";";
		if(row == 3 && col == 11 ) return "'";
		if(row == 3 && col == 12 ) return "";
		
		if(row == 4 && col == 1 ) return "z";
		if(row == 4 && col == 2 ) return "x";
		if(row == 4 && col == 3 ) return "c";
		if(row == 4 && col == 4 ) return "v";
		if(row == 4 && col == 5 ) return "b";
		if(row == 4 && col == 6 ) return "n";
		if(row == 4 && col == 7 ) return "m";
		if(row == 4 && col == 8 ) return ",";
		if(row == 4 && col == 9 ) return ".";
		if(row == 4 && col == 10 ) return "/";
		return "ERROR";
	}

	/**
	 * Reads the stream as UTF-8 in 1024-character chunks. An exception is swallowed and the text
	 * read so far is returned, and the stream is closed only when reading ends normally.
	 */
	public static String jsonToString(InputStream is) {
		final int BUFFERSIZE = 1024;
		final char[] buffer = new char[BUFFERSIZE];
		final StringBuilder out = new StringBuilder();
		Reader in;
		try {
			in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			for (;;) {
				int rsz = in.read(buffer);
				if (rsz < 0)
					break;
				out.append(buffer, 0, rsz);
			}
			is.close();
		} catch (Exception e) {
		}
		return out.toString();
	}

}
