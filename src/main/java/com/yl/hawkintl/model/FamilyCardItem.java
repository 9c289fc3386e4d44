/*
 * A class with no fields or methods, usable only as a type.
 */
package com.yl.hawkintl.model;

public class FamilyCardItem {
}
