/*
 * Holds one employee record. The constructor sets the id, name, email and a birth date kept as a
 * plain long, and the getters return them; there are no setters.
 */
package com.cyrerix.www.wlo_aya;

/**
 * One row of MyDatabase's Employee table.
 */
public class Employee {

    private int id;
    private String name;
    private String email;
    /**
     * The class applies no unit or conversion to this value and only hands back what the
     * constructor received.
     */
    private long birthDate;

    public Employee(int id, String name, String email, long birthDate) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.birthDate = birthDate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public long getBirthDate() {
        return birthDate;
    }
}
