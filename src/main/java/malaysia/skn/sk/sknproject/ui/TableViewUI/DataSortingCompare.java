/*
 * Orders table rows, each a map of column key to string value, by one column. The key is first
 * reduced to the map key. Missing values then go last and numbers ahead of text, and only after
 * that is the direction applied, so both placements hold in either direction. Any sort type but
 * ASC, DEFAULT included, sorts descending.
 */
package malaysia.skn.sk.sknproject.ui.TableViewUI;

import java.util.Comparator;
import java.util.HashMap;

public class DataSortingCompare implements Comparator<HashMap<String, String>> {

    String key;
    TableSortType tableSortType;

    public enum TableSortType {
        ASC, DESC, DEFAULT
    }

    public DataSortingCompare(String key, TableSortType tableSortType) {
        this.key = key;
        this.tableSortType = tableSortType;
    }

    @Override
    public int compare(HashMap<String, String> data1, HashMap<String, String> data2) {
        // Reduced on every call; e.g. "a&price" gives "price" and "name#x" gives "name".
        String keyModify = getCompareKey(key);

        String value1 = data1.get(keyModify);
        String value2 = data2.get(keyModify);

        // A row missing the key sorts after every row that has it; rows missing it compare equal.
        if(value1 == null || value2 == null) return  value1 == null ? (value2 == null ? 0 : 1) : -1;

        // Numbers sort ahead of text, so a column mixing both keeps a consistent order.
        boolean number1 = isNumber(value1);
        boolean number2 = isNumber(value2);
        if(number1 != number2) return number1 ? -1 : 1;

        // Compared as doubles so that, ascending, "10" follows "9", where text order would put
        // "10" first.
        if(number1 && number2) {
            double double_value1 = Double.parseDouble(value1);
            double double_value2 = Double.parseDouble(value2);

            if(tableSortType == TableSortType.ASC) {
                if(double_value1 < double_value2) return -1;
                else if(double_value1 > double_value2) return 1;
                else return 0;

            } else {
                if(double_value2 < double_value1) return -1;
                else if(double_value2 > double_value1) return 1;
                else return 0;
            }

        } else {
            if(tableSortType == TableSortType.ASC) {
                // Plain String.compareTo is case-sensitive by character code, so "Zeta" sorts
                // before "apple".
                return value1.compareTo(value2);
            } else {
                return value2.compareTo(value1);
            }
        }
    }

    private String getCompareKey(String key) {
        // Only the first marker found, checked in the order &, #, ^, is applied; & keeps the text
        // after it, while # and ^ keep the text before it.
        if(key.indexOf("&") > -1) {
            key = key.split("&")[1];
        }
        else if(key.indexOf("#") > -1) {
            key = key.split("#")[0];
        }
        else if(key.indexOf("^") > -1) {
            // ^ is escaped because split takes a regular expression.
            key = key.split("\\^")[0];
        }

        return key;
    }

    /**
     * Whatever Double.valueOf accepts counts, including "1e3", "NaN" and "Infinity".
     */
    private boolean isNumber(String value) {
        try {
            Double.valueOf(value);
            return true;
        } catch (NumberFormatException e) {
            // not a number
        }
        return false;
    }


}
