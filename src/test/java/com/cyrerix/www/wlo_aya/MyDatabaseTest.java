/*
 * Exercises MyDatabase's employee table end to end. A second insert with id 2 is refused, so the
 * count stays at 2. Rows are listed in insertion order. Updating the unknown id 9 returns false,
 * and deleteEmployee reports how many rows it removed: 1, then 0 for the same id.
 */
package com.cyrerix.www.wlo_aya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {

    @Test
    public void employeesAreInsertedListedCountedUpdatedAndDeleted() {
        MyDatabase database = new MyDatabase(RuntimeEnvironment.getApplication());
        assertTrue(database.insertEmployee(new Employee(1, "Amal", "amal@example.org", 631152000000L)));
        assertTrue(database.insertEmployee(new Employee(2, "Badr", "badr@example.org", 0L)));
        assertFalse(database.insertEmployee(new Employee(2, "Copy", "copy@example.org", 0L)));
        assertEquals(2, database.getEmployeesCount());

        ArrayList<Employee> employees = database.getEmployees();
        assertEquals("Amal", employees.get(0).getName());
        assertEquals("amal@example.org", employees.get(0).getEmail());
        // The birth date round-trips as the same long millisecond value.
        assertEquals(631152000000L, employees.get(0).getBirthDate());

        assertTrue(database.updateEmployee(2, new Employee(2, "Badr Ali", "badr@example.org", 5L)));
        assertFalse(database.updateEmployee(9, new Employee(9, "Nobody", "", 0L)));
        assertEquals("Badr Ali", database.getEmployees().get(1).getName());

        // deleteEmployee returns the number of rows removed, so deleting id 1 a second time finds
        // nothing and returns 0.
        assertEquals(1, (int) database.deleteEmployee(1));
        assertEquals(0, (int) database.deleteEmployee(1));
        assertEquals(1, database.getEmployeesCount());
    }
}
