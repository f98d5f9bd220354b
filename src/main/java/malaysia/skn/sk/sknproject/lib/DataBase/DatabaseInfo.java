/*
 * Holds the database name, the version and each table name as static fields; DataBaseManager
 * compares tableCodeList to decide which selects are sorted by sortOrdr.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

public class DatabaseInfo {
	// Database Name
	public static String databaseName = "SKN_MY";
	// Database Version
	public static int databaseVersion = 1;

	/**
	 * Table Name
	 */
	public static String tableCodeList = "CODE_LIST_TB";
    public static String tableUserList = "USER_INFO";
	public static String tableGcmMessage = "GCM_MESSAGE_TB";
	public static String tableMemberSaveTemp = "TEMP_SAVE_MEMBER_TB";
	public static String tableSmsList = "SMS_TMPL_LIST";
	public static String tableMenuList = "MENU_LIST";
	public static String tableLanguageList = "LANGUAGE_LIST_TB";
}
