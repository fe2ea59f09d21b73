package com.drarolio.database;

/**
 * A department of the store's inventory.
 */
public class Department {
}
