/*
 * An empty package-private class with no fields or methods.
 */
package com.evrovan.tmoversea.adapter;

class EmptyAdapterPlaceholder {

}
