/*
 * Two strings, empty by default; toString joins them with one space.
 */
package app.book;

public  class StringPair {
    public String first="";
    public String second="";

    @Override
    public String toString() {
        return first + " " + second;
    }

}
