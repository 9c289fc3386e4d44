package com.yl.hawkintl.Retrofit.httplog;

/**
 * @Description: json格式化与unicode解码
 */
public class JsonUtil {
    /**
     * Puts a newline after each opening brace, bracket and comma, and before each closing one,
     * indenting by nesting depth. Other characters, spaces included, are copied unchanged, and
     * quotes are not tracked, so the same rules apply inside string values. For {"a":1,"b":[2]}
     * the lines are {, \t"a":1, \t"b":[, \t\t2, \t] and }.
     */
    public static String formatJson(String jsonStr) {

        if (null == jsonStr || "".equals(jsonStr)) return "";

        StringBuilder sb = new StringBuilder();
        // Seeded with '0' so that a comma in first position never counts as escaped.
        char last = '0';
        char current = '0';
        int indent = 0;

        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);

            switch (current) {

                case '{':

                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;

                case '}':

                case ']':
                    sb.append('\n');
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;

                case ',':
                    sb.append(current);
                    // A comma that directly follows a backslash stays on the same line.
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }

        }

        return sb.toString();
    }

    /**
     * 添加缩进
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    public static String decodeUnicode(String unicode) {
        StringBuffer string = new StringBuffer();
        int len = unicode.length();
        for (int i = 0; i < len; ) {
            char aChar = unicode.charAt(i++);
            if (aChar == '\\') {
                aChar = unicode.charAt(i++);
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        aChar = unicode.charAt(i++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }

                    }
                    string.append((char) value);
                } else {
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    string.append(aChar);
                }
            } else {
                string.append(aChar);
            }
        }
        return string.toString();
    }
}
