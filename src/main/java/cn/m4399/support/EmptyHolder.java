/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package cn.m4399.support;

class EmptyHolder {
}
