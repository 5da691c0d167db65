/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralrotix.kongchepei.driver;

class DriverBase {
}
