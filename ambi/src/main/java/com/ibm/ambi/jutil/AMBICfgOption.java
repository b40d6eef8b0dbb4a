package com.ibm.ambi.jutil;

import java.util.StringTokenizer;

/**
 * Each AMBICfgOption object represents a particular command line argument, its
 * value, and the help message to be associated with this option.
 *
 */
public class AMBICfgOption {

    /**
     * Option text, such as "-help", printed at the start of printHelp.
     */
    private String cmdOption;
    /**
     * 0 marks a flag that takes no value, VARIABLE_ARGS takes the rest of the command line, and
     * any other number makes parse take exactly one following argument.
     */
    private int numValues;
    private String helpText;
    private String value;
    /**
     * An option built with a default value starts as set, so parse reports it as a duplicate if it
     * also appears on the command line.
     */
    private boolean set;

    // This value corresponds to a command line argument with a variable number of values.
    public static final int VARIABLE_ARGS = -1;

    /**
     * Constructor for an option that has not been set yet.
     */
    public AMBICfgOption(String cmd, int numValues, String text) {
        this.cmdOption = cmd.toString();
        this.numValues = numValues;
        this.helpText = text;
        this.value = null;
        this.set = false;
    }

    /**
     * Constructor for an option with a default value. The option is
     * marked as set.
     */ 
    public AMBICfgOption(String cmd, String value, int numValues, String text) {
        this.cmdOption = cmd.toString();
        // A null default value throws NullPointerException here.
        this.value = value.toString();
        this.numValues = numValues;
        this.helpText = text;
        this.set = true;
    } 
    
    /**
     * Returns the value of the option.
     *
     * @return the value of the command line argument
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Sets the value and marks the option as set.
     */
    public void setValue(String theValue) {
        this.value = theValue;
        this.set = true;
    }

    /**
     * Returns the command line argument.
     *
     * @return the command line argument
     */
    public String getCmdOption() {
        return cmdOption.toString();
    }

    /**
     * Determine whether the option was set.
     *
     * @return true if option was set, false if not
     */
    public boolean isSet() {
        return set;
    }

    /**
     * Marks the option as set.
     *
     */
    public void setOption() {
        set = true;
    }

    /**
     * Returns the number of values associated with the command line argument.
     */
    public int getNumValues() {
        return numValues;
    }
   

    /**
     * Prints the command line argument followed by its help text, wrapped
     * to fit the line width.
     */
    public void printHelp() {
        StringBuffer buf = new StringBuffer(cmdOption + "\n\t");
        
        // Tabs and newlines are flattened so that the only layout is the "\n\t" breaks added
        // below.
        String help = helpText.replace('\n', ' ').replace('\t', ' ');
        int MAX_LINE_SIZE = 56;
        // Help of 56 characters or fewer is printed as one line.
        if (help.length() > MAX_LINE_SIZE) {
            
            // Counting starts at 8 for the leading tab; the trailing spaces are not counted.
            int currSize = 8;
            boolean needsLineBreak;
            StringTokenizer token = new StringTokenizer(help);
	    // when mode is non-zero the first token is read without a check
	    needsLineBreak = (AMBIException.mode == 0); 
            while (true) {
                if (needsLineBreak) { 
                    if (!token.hasMoreTokens()) break;
                    else needsLineBreak = false;
                }
                {
                    String word = token.nextToken();
                    // For example, at currSize 50 a 7-letter word gives 57 > 56, so a new line
                    // starts and the count resets to 8. A word longer than 48 characters still
                    // prints whole on its own line.
                    if (currSize+word.length() > MAX_LINE_SIZE) {
                        buf.append("\n\t");
                        currSize = 8;
                    }
                    buf.append(word+" ");
                    currSize += word.length();
                    needsLineBreak = true;
                }
            }
        } else {
            buf.append(help);
        }
        buf.append('\n');
        System.out.println(buf);
    }

}
