/*
 * Wraps a local SQLite database that holds a single Employee table, with insert, read-all, count,
 * update and delete operations. SQLiteOpenHelper calls onCreate the first time the database is
 * opened and onUpgrade when DB_VERSION rises. Each method opens the database itself through
 * getWritableDatabase or getReadableDatabase.
 */
package com.cyrerix.www.wlo_aya;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MyDatabase extends SQLiteOpenHelper {
    private Context context;
    public static final String DB_NAME = "jmadb";
    public static final String EMPLOYEE_TB_NAME = "Employee";
    public static final int DB_VERSION = 1;


    public MyDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is the primary key, so a second row with the same id is rejected. The declared type
        // LONG gives birthDate numeric affinity in SQLite, so long values stay integers.
        String query = " CREATE TABLE " + EMPLOYEE_TB_NAME
                + " (id INTEGER PRIMARY KEY, "
                + "name TEXT, birthDate LONG, email TEXT)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and rebuilds the table, so every stored row is lost on any version change.
        String query = "DROP TABLE IF EXISTS " + EMPLOYEE_TB_NAME;
        db.execSQL(query);
        onCreate(db);
    }

    // Insert Employee
    public boolean insertEmployee(Employee employee) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id",employee.getId());
        cv.put("name", employee.getName());
        cv.put("email", employee.getEmail());
        cv.put("birthDate", employee.getBirthDate());

        // insert returns -1 on failure, such as a duplicate id, and the new row id otherwise.
        if (db.insert(EMPLOYEE_TB_NAME, null, cv) != -1)
            return true;

        return false;
    }

    // Read all Employees

    public ArrayList<Employee> getEmployees() {
        ArrayList<Employee> employeesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + EMPLOYEE_TB_NAME;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter. The Employee constructor takes email before birthDate.
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    long birthDate = cursor.getLong(cursor.getColumnIndex("birthDate"));
                    String email = cursor.getString(cursor.getColumnIndex("email"));
                    Employee e = new Employee(id, name,email, birthDate);
                    employeesList.add(e);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return employeesList;
    }

    // Count all Employees

    public long getEmployeesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows with a COUNT query instead of loading them.
        return DatabaseUtils.queryNumEntries(db, EMPLOYEE_TB_NAME);
    }


    // Update Employee

    public boolean updateEmployee(int id, Employee employee) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id",employee.getId());
        cv.put("name", employee.getName());
        cv.put("email", employee.getEmail());
        cv.put("birthDate", employee.getBirthDate());
        // The WHERE clause matches the id argument, while the values include employee.getId(), so
        // a row's key can change. An id with no row updates nothing and returns false.
        if (db.update(EMPLOYEE_TB_NAME, cv, "id = ? ",
                new String[]{Integer.toString(id)}) > 0)
            return true;

        return false;
    }

    public Integer deleteEmployee(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 or 1 because id is the primary key.
        return db.delete(EMPLOYEE_TB_NAME,
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

}
