/*
 * Shared static settings: log tag, database folder, file name and schema version.
 */
package library.config;

public class Config {
    public static String LOG_TAG="LORVETIA_TAG";
    public static String DB_PATH="/data/data/com.lorvetia/databases/";
    public static String DB_NAME="lorvetia.db";
    public static int DB_VERSION=1;

}
