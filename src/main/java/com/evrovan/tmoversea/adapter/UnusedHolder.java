/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.evrovan.tmoversea.adapter;

class UnusedHolder {
}
