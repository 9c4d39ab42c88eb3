/*
 * Holds a user's id and name, both as text. RepairTicketInfo builds one from two columns of its
 * row, id first.
 */
package com.telvozo.pos.ticket;

/**
 * The person who took a ticket.
 */
public class UserInfo {
    private String id;
    private String name;

    public UserInfo() {}

    public UserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
