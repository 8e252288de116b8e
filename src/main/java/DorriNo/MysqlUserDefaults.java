/*
 * Fills a row with default values for a user account record, including a host wildcard, privilege
 * flags, zero limits, a password plugin and unexpired, unlocked status, then builds it through the
 * base builder.
 */
package DorriNo;

final class MysqlUserDefaults extends RowBuilder {
  @Override
  public RecordReader build() throws Exception {
    put("Host", "%");
    // Only Reload, Lock_tables, Repl_slave and Repl_client are set to Y; every other privilege
    // listed is N.
    put("Reload_priv", "Y");
    put("Shutdown_priv", "N");
    put("Process_priv", "N");
    put("File_priv", "N");
    put("References_priv", "N");
    put("Index_priv", "N");
    put("Super_priv", "N");
    put("Create_tmp_table_priv", "N");
    put("Lock_tables_priv", "Y");
    put("Repl_slave_priv", "Y");
    put("Repl_client_priv", "Y");
    put("Create_view_priv", "N");
    put("Create_routine_priv", "N");
    put("Alter_routine_priv", "N");
    put("Event_priv", "N");
    put("Trigger_priv", "N");
    put("max_questions", 0);
    put("max_updates", 0);
    put("max_connections", 0);
    put("max_user_connections", 0);
    put("plugin", "mysql_native_password");
    put("password_expired", "N");
    put("account_locked", "N");
    put("Create_Tablespace_priv", "N");
    
    return super.build();
  }
}
