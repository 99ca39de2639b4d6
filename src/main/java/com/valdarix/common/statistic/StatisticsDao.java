/*
 * Maps StatisticsBean objects to and from the STATISTICS_BEAN table by column position. The
 * constructor's property list fixes the column order that getAllColumns reports, and the same
 * order is written out in the CREATE TABLE statement, in the indexes bindValues fills and in the
 * cursor offsets readEntity reads, so all four must change together. StatisticSQLiteHelper uses
 * the column list and bindValues to build and fill its insert statement, readEntity to turn query
 * rows into beans, and the key column name and getKey to delete rows by UUID.
 */
package com.valdarix.common.statistic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class StatisticsDao {
   public static final String TABLENAME = "STATISTICS_BEAN";
   private Object[] beanValues;
   /**
    * Each entry carries its position and column name; UUID comes first and is the only entry built
    * with true, matching the table's primary key.
    */
   private ArrayList<StatisticProperty> propertis = new ArrayList<>();

   public StatisticsDao() {
      this.propertis.add(new StatisticProperty(0, String.class, "uuid", true, "UUID"));
      this.propertis.add(new StatisticProperty(1, String.class, "event", false, "EVENT"));
      this.propertis.add(new StatisticProperty(2, String.class, "label", false, "LABEL"));
      this.propertis.add(new StatisticProperty(3, Integer.class, "times", false, "TIMES"));
      this.propertis.add(new StatisticProperty(4, Long.class, "du", false, "DU"));
      this.propertis.add(new StatisticProperty(5, String.class, "date", false, "DATE"));
      this.propertis.add(new StatisticProperty(6, Long.class, "tstamp", false, "TSTAMP"));
      this.propertis.add(new StatisticProperty(7, Integer.class, "status", false, "STATUS"));
      this.propertis.add(new StatisticProperty(8, String.class, "upid", false, "UPID"));
      this.propertis.add(new StatisticProperty(9, String.class, "ver", false, "VER"));
      // Sized once from the property list and reused by every bindValues call.
      this.beanValues = new Object[this.propertis.size()];
   }

   public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
      String constraint = ifNotExists ? "IF NOT EXISTS " : "";
      // UUID is a TEXT primary key, so an INSERT OR REPLACE carrying an existing UUID replaces
      // that row instead of adding a second.
      db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" (\"UUID\" TEXT PRIMARY KEY NOT NULL ,\"EVENT\" TEXT,\"LABEL\" TEXT,\"TIMES\" INTEGER,\"DU\" INTEGER,\"DATE\" TEXT,\"TSTAMP\" INTEGER,\"STATUS\" INTEGER,\"UPID\" TEXT,\"VER\" TEXT);");
   }

   public static void dropTable(SQLiteDatabase db, boolean ifExists) {
      String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
      db.execSQL(sql);
   }

   /**
    * Overwrites the shared array and returns that same array, so the caller must finish with the
    * result before calling again; a null getter leaves null in its slot, which binds as SQL NULL.
    */
   protected Object[] bindValues(StatisticsBean entity) {
      String uuid = entity.getUuid();
      this.beanValues[0] = uuid;
      String event = entity.getEvent();
      this.beanValues[1] = event;
      String label = entity.getLabel();
      this.beanValues[2] = label;
      Integer times = entity.getTimes();
      this.beanValues[3] = times;
      Long du = entity.getDu();
      this.beanValues[4] = du;
      String date = entity.getDate();
      this.beanValues[5] = date;
      Long tstamp = entity.getTstamp();
      this.beanValues[6] = tstamp;
      Integer status = entity.getStatus();
      this.beanValues[7] = status;
      String upid = entity.getUpid();
      this.beanValues[8] = upid;
      String ver = entity.getVer();
      this.beanValues[9] = ver;
      return this.beanValues;
   }

   public String readKey(Cursor cursor, int offset) {
      // The offset shifts every column read, e.g. offset 3 reads the key from column 3.
      String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
      return key;
   }

   public StatisticsBean readEntity(Cursor cursor, int offset) {
      // Each isNull check keeps a SQL NULL as null in the bean instead of a default number or
      // string.
      StatisticsBean entity = new StatisticsBean(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
      return entity;
   }

   /**
    * Fills an existing bean in place; the helper passes a fresh bean per row and offset 0, since
    * select * returns columns in table order.
    */
   public void readEntity(Cursor cursor, StatisticsBean entity, int offset) {
      entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
      entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
      entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
      entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
      entity.setDu(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
      entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
      entity.setTstamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
      entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
      entity.setUpid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
      entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
   }

   protected final String updateKeyAfterInsert(StatisticsBean entity, long rowId) {
      // rowId is ignored because the key is the text UUID already held by the bean, not SQLite's
      // row id.
      return entity.getUuid();
   }

   public String getKeyCloumName() {
      return "UUID";
   }

   public String getKey(StatisticsBean entity) {
      // A null entity yields a null key.
      return entity != null ? entity.getUuid() : null;
   }

   public boolean hasKey(StatisticsBean entity) {
      return entity.getUuid() != null;
   }

   protected final boolean isEntityUpdateable() {
      return true;
   }

   public String[] getAllColumns() {
      String[] columns = new String[this.propertis.size()];

      // Returns the ten names in list order, {"UUID","EVENT",...,"VER"}, which the helper turns
      // into its insert column list.
      for(int i = 0; i < this.propertis.size(); ++i) {
         columns[i] = this.propertis.get(i).columnName;
      }

      return columns;
   }

   public ArrayList<StatisticProperty> getPropertis() {
      // Returns the live list, so changing it also changes getAllColumns while the bindValues
      // indexes stay as written.
      return this.propertis;
   }
}
