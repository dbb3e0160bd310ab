package com.dorrevik.storage;

/**
 * A signed-in account; phone is empty or null when none is bound.
 */
public class Account {
    public String uid;
    public String username;
    public String password;
    public String phone;
}
