/*
 * Holds five single-letter values: two ints, two longs and a String, each with a plain getter and
 * setter and no checks. The numbers start at 0 and the String starts null until a setter runs.
 */
package cn.pelnevik.www.covermedia.data.entity;

public class RecordItemEntity {
    private int a;
    private String o;
    private long t;
    private long u;
    private int w;

    public int getA() {
        return this.a;
    }

    public String getO() {
        return this.o;
    }

    public long getT() {
        return this.t;
    }

    public long getU() {
        return this.u;
    }

    public int getW() {
        return this.w;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setO(String o) {
        this.o = o;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setU(long u) {
        this.u = u;
    }

    public void setW(int w) {
        this.w = w;
    }
}
