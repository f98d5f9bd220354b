/*
 * Collects the table view's column settings: display and input kinds, summable kinds, colors and
 * alignment. Its helpers build string keys that tie a color to a data key, joining the data key to
 * a color name through the LINK_CHAR value.
 */
package malaysia.skn.sk.sknproject.ui.TableViewUI;

public class UITableViewInfo {

    public enum COLUMN_TYPE {
        TEXT,
        TEXT_NUMBER,
        TEXT_PRICE,
        TEXT_DATE,
        TEXT_DATE_WITH_DAY,
        TEXT_DATE_TIME,
        TEXT_PERCENT,

        TEXT_NUMBERING,

        EDIT_TEXT,
        EDIT_TEXT_NUMBER,

        CHECK_BOX_TWO_TOUCH,
        CHECK_BOX,
        RADIO,

        ARROW,

        INVISIBLE_RADIO,

        IMAGE,

        BUTTON_NORMAL,
        BUTTON_COMBOBOX,
        BUTTON_SEARCH,
        IMAGE_TEXT_ICON,
        IMAGE_MARGIN_TOP_BOTTOM,

        DISABLE
    }

    public enum COLUMN_SUM_TYPE {
        TEXT_PRICE,
        TEXT_NUMBER;
    }

    /**
     * Each constant carries the string written into color keys; the MAP_MARKER constants use
     * "MARKER1" and so on rather than their own names.
     */
    public static enum ColumnColor{
        WHITE("WHITE"),

        ORANGE("ORANGE"),

        BLUE("BLUE"),
        PURPLE("PURPLE"),
        CYAN("CYAN"),
        GRAY("GRAY"),
        GREEN("GREEN"),
        INDIGO("INDIGO"),
        PINK("PINK"),
        RED("RED"),

        RED2("RED2"),

        BLACK("BLACK"),

        MAP_MARKER1("MARKER1"),
        MAP_MARKER2("MARKER2"),
        MAP_MARKER3("MARKER3"),
        MAP_MARKER4("MARKER4"),
        MAP_MARKER5("MARKER5"),

        //SUBTITUTION STRING - do not use same value
        LINK_CHAR("©"),

        CANCEL("CANCEL");

        ColumnColor(String color) {
            this.color = color;
        }
        public String color;
    }

    public static enum COLUNM_GRAVITY {
        LEFT,
        RIGHT,
        CENTER,
        NONE
    }

    /**
     * Appends COLOR_KEY; e.g. "price" gives "priceCOLOR".
     */
    public static String makeColorKey(String key) {
        return key + COLOR_KEY;
    }

    /**
     * e.g. makeColor("price", RED) gives "price©RED"; makeTextColor builds exactly the same
     * string.
     */
    public static String makeColor(String key, ColumnColor columnColor) {
        return key + ColumnColor.LINK_CHAR.color + columnColor.color;
    }

    public static String makeTextColor(String key, ColumnColor columnColor) {
        return key + ColumnColor.LINK_CHAR.color + columnColor.color;
    }

    /**
     * Not final, so reassigning it changes every key makeColorKey builds afterwards.
     */
    public static String COLOR_KEY = "COLOR";

    public static String NUMBERING = "NUMBERING";
    public static String SELECT_BUTTON = "SELECT_BUTTON";



}
