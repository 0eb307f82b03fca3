/*
 * Stand-in for the VM's object pinning, which no JVM on these machines offers: pinObject returns
 * the object it is given and unpinLastObject releases nothing. The natives copy the array instead.
 */
package jrockit.vm;

public final class Threads {

    private Threads() {
    }

    public static Object pinObject(Object o) {
        return o;
    }

    public static void unpinLastObject() {
    }
}
