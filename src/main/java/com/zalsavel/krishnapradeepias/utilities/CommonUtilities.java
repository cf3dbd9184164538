/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalsavel.krishnapradeepias.utilities;

public class CommonUtilities {

}
