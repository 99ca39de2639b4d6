/*
 * Stores statistics beans in a SQLite table and reads them back in batches filtered by status. The
 * SQLiteOpenHelper callbacks create the table through StatisticsDao on first open and add later
 * columns on upgrade. init must then supply the open database and a StatisticsDao: while the
 * stored database is null, every insert and delete does nothing and every query returns an empty
 * list. Inserts build one INSERT OR REPLACE statement from the DAO's column list and bind each
 * bean's values to it, deletes match on the DAO's key column, and both run their whole batch in
 * one transaction. Queries turn each result row into a new bean through the DAO, reading columns
 * by position.
 */
package com.valdarix.common.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdarix.common.UserApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class StatisticSQLiteHelper extends SQLiteOpenHelper {
   private static final String DB_NAME = "dbt_statistic.db";
   private static final int VERSION = 3;
   private SQLiteDatabase db;
   private StatisticsDao statisticsDao;

   public StatisticSQLiteHelper(Context context, SQLiteDatabase.CursorFactory factory) {
      super(context, "dbt_statistic.db", factory, 3);
   }

   public void onCreate(SQLiteDatabase db) {
      // Passing true adds IF NOT EXISTS, so the statement does not fail when the table is already
      // there.
      createTable(db, true);
   }

   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Version 1 lacked both UPID and VER and version 2 lacked only VER, so each branch adds just
      // the missing columns; any other pair of versions runs no statement.
      if (oldVersion == 1 && newVersion == 3) {
         db.execSQL("alter table STATISTICS_BEAN add UPID TEXT");
         db.execSQL("alter table STATISTICS_BEAN add VER TEXT");
      } else if (oldVersion == 2 && newVersion == 3) {
         db.execSQL("alter table STATISTICS_BEAN add VER TEXT");
      }

   }

   public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
      StatisticsDao.createTable(db, ifNotExists);
   }

   /**
    * Call this before any data method; until then db is null and those methods return without
    * touching storage.
    */
   public void init(SQLiteDatabase db, StatisticsDao statisticsDao) {
      this.db = db;
      this.statisticsDao = statisticsDao;
   }

   public void insertOrReplaceInTx(Collection<StatisticsBean> list) {
      if (this.db != null) {
         // One statement serves the whole batch, e.g. INSERT OR REPLACE INTO "STATISTICS_BEAN"
         // ("UUID",...,"VER") VALUES (?,...,?) with ten placeholders.
         String sql = createSqlInsert("INSERT OR REPLACE INTO ", "STATISTICS_BEAN", this.statisticsDao.getAllColumns());
         UserApp.LogD("DBT-Statistics", "插入和替换sq:" + sql);

         try {
            // The transaction wraps the loop, so an exception from any row skips
            // setTransactionSuccessful and endTransaction in finally rolls back every row of the
            // batch; the exception is only logged, so the caller gets no signal that nothing was
            // stored.
            this.db.beginTransaction();
            synchronized(this.db) {
               Iterator<StatisticsBean> iterator = list.iterator();

               while(iterator.hasNext()) {
                  StatisticsBean statisticsBean = iterator.next();
                  // bindValues refills one shared array for each bean, and execSQL consumes it
                  // before the next iteration overwrites it.
                  this.db.execSQL(sql, this.getValues(statisticsBean));
               }
            }

            this.db.setTransactionSuccessful();
         } catch (Exception e) {
            if (e != null) {
               UserApp.LogD("DBT-Statistics", "数据库操作失败insertOrReplaceInTx" + e.getMessage());
            }
         } finally {
            try {
               this.db.endTransaction();
            } catch (Exception e1) {
               if (e1 != null) {
                  UserApp.LogD("DBT-Statistics", "数据库操作失败insertOrReplaceInTx" + e1.getMessage());
               }
            }

         }
      }

   }

   private Object[] getValues(StatisticsBean entity) {
      return this.statisticsDao.bindValues(entity);
   }

   /**
    * Table and column names are double-quoted; columns {"A","B"} give INSERT OR REPLACE INTO "T"
    * ("A","B") VALUES (?,?).
    */
   public static String createSqlInsert(String insertInto, String tablename, String[] columns) {
      StringBuilder builder = new StringBuilder(insertInto);
      builder.append('"').append(tablename).append('"').append(" (");
      appendColumns(builder, columns);
      builder.append(") VALUES (");
      // The placeholder count equals the column count, so a bound array must have exactly as many
      // values as there are columns.
      appendPlaceholders(builder, columns.length);
      builder.append(')');
      return builder.toString();
   }

   public static StringBuilder appendColumns(StringBuilder builder, String[] columns) {
      int length = columns.length;

      for(int i = 0; i < length; ++i) {
         builder.append('"').append(columns[i]).append('"');
         // A comma follows every name but the last, so an empty array appends nothing and leaves
         // "()".
         if (i < length - 1) {
            builder.append(',');
         }
      }

      return builder;
   }

   public static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
      for(int i = 0; i < count; ++i) {
         // A count of 3 appends "?,?,?"; a count of 0 appends nothing.
         if (i < count - 1) {
            builder.append("?,");
         } else {
            builder.append('?');
         }
      }

      return builder;
   }

   /**
    * This returns rows with the given status that already carry an upload id. The cursor is read
    * from column 0 and is closed before returning.
    */
   public List<StatisticsBean> queryBuilderUpFail(int status) {
      List<StatisticsBean> result = new ArrayList<>();
      if (this.db != null) {
         String sql = " select * from STATISTICS_BEAN where STATUS=? and UPID is not NULL";
         // Status is bound as text, and SQLite applies the INTEGER affinity of STATUS to it, so
         // "1" matches a stored 1.
         Cursor cursor = this.db.rawQuery(sql, new String[]{status + ""});

         try {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // adds no beans.
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
               StatisticsBean entity = new StatisticsBean();
               this.statisticsDao.readEntity(cursor, entity, 0);
               result.add(entity);
            }
         } finally {
            cursor.close();
         }

         return result;
      } else {
         return result;
      }
   }

   public List<StatisticsBean> queryBuilderLastVer(int status, int limit, String version) {
      List<StatisticsBean> result = new ArrayList<>();
      if (this.db != null) {
         // Rows whose VER equals the given version are excluded, and NULL VER rows are excluded
         // explicitly by the first VER test.
         String rql = " select * from STATISTICS_BEAN where STATUS=? and VER is not NULL and VER <> ?  LIMIT ? ";
         // Concatenating with "" turns a null version into the text "null", which is then what VER
         // is compared against.
         Cursor cursor = this.db.rawQuery(rql, new String[]{status + "", version + "", limit + ""});

         try {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
               StatisticsBean entity = new StatisticsBean();
               this.statisticsDao.readEntity(cursor, entity, 0);
               result.add(entity);
            }
         } finally {
            cursor.close();
         }

         return result;
      } else {
         return result;
      }
   }

   public List<StatisticsBean> queryBuilder(int status, int limit) {
      List<StatisticsBean> result = new ArrayList<>();
      if (this.db != null) {
         // Matches rows by status alone, whatever UPID and VER hold; with no ORDER BY, which rows
         // fill the limit is left to SQLite.
         String rql = " select * from STATISTICS_BEAN where STATUS=? LIMIT ? ";
         Cursor cursor = this.db.rawQuery(rql, new String[]{status + "", limit + ""});

         try {
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
               StatisticsBean entity = new StatisticsBean();
               this.statisticsDao.readEntity(cursor, entity, 0);
               result.add(entity);
            }
         } finally {
            cursor.close();
         }

         return result;
      } else {
         return result;
      }
   }

   public void deleteInTx(List<StatisticsBean> list) {
      if (this.db != null) {
         try {
            // Same transaction rules as the insert: one failing delete rolls back all of them and
            // the error is only logged.
            this.db.beginTransaction();
            synchronized(this.db) {
               Iterator<StatisticsBean> iterator = list.iterator();

               while(iterator.hasNext()) {
                  StatisticsBean statisticsBean = iterator.next();
                  // Each bean removes at most one row, matched on its UUID key column; beans with
                  // no matching row change nothing.
                  this.db.delete("STATISTICS_BEAN", this.statisticsDao.getKeyCloumName() + " = ?", new String[]{this.statisticsDao.getKey(statisticsBean)});
               }
            }

            this.db.setTransactionSuccessful();
         } catch (Exception e) {
            if (e != null) {
               UserApp.LogD("DBT-Statistics", "数据库操作失败deleteInTx" + e.getMessage());
            }
         } finally {
            try {
               this.db.endTransaction();
            } catch (Exception e1) {
               if (e1 != null) {
                  UserApp.LogD("DBT-Statistics", "数据库操作失败deleteInTx" + e1.getMessage());
               }
            }

         }
      }

   }
}
