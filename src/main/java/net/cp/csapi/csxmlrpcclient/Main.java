/*
 * Command-line entry point that prints the version when given exactly -version, and otherwise
 * prints usage text to standard error.
 */
package net.cp.csapi.csxmlrpcclient;

public class Main {
    private static final String JAR_NAME = "cs-api.jar";
    private static final String APPLICATION_NAME = "Calendar Server API";
    private static final String VERSION = "$Name:  $";

    public static void main(String[] args) {

        if (args.length == 1 && args[0].equalsIgnoreCase("-version")) {
            version();
        } else {
            usage();
        }
    }

    private static void usage() {
        System.err.println("Usage: "+JAR_NAME+" [-options]");
        System.err.println();
        System.err.println("where options include:"); System.err.println();
        System.err.println("\t-version");
        System.err.println("\t\tDisplay the current version");    
    }

    private static void version() {
        System.out.println();
        System.out.println(APPLICATION_NAME+":  Version "+getCVSVersion(VERSION));
        System.out.println("Copyright (c) 2006 Example Software, Inc. All Rights Reserved.");    
    }

    /**
     * Turns a CVS keyword string into a dotted version. It strips the leading $Name and the last
     * character, drops a leading colon, keeps the text after the last hyphen, turns underscores
     * into dots and drops one trailing .0. For "$Name: rel-1_2_0 $" this gives 1.2.0, then 1.2.
     * The unexpanded "$Name:  $" reduces to an empty string. Any exception, such as from a null or
     * too-short input, yields the development-build text, as an empty result does.
     */
    public static String getCVSVersion(String version) {
        String formatted = null;
        try {
            formatted = version.substring("$Name".length(), version.length()-1).trim();
            if (formatted.startsWith(":")) formatted = formatted.substring(1, formatted.length()).trim();
            formatted = formatted.substring(formatted.lastIndexOf('-')+1, formatted.length());
            formatted = formatted.replace('_', '.');
            if (formatted.endsWith(".0"))
                formatted = formatted.substring(0, formatted.length()-2);
        } catch (Exception e) {
            formatted = "\"Development Build (not for release)\"";
        }
        if (formatted.length() == 0) formatted = "\"Development Build (not for release)\"";
        return formatted;
    }
}
