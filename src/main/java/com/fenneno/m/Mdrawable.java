/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenneno.m;

public class Mdrawable {
}
