/*
 * Wraps exactly one of a Start, a Section or a Stop so a single list can mix the three kinds of
 * row. Each factory sets only one field, so exactly one is-test is true, unless the value passed
 * in was null, in which case all three are false.
 */
package com.telmelor.telmelor.data.model;

/**
 * One row of a route's detail list: its start, a section or a stop.
 */
public class SectionOrRow {
    private Start start;
    private Section section;
    private Stop row;

    public static SectionOrRow createStart(Start start) {
        SectionOrRow item = new SectionOrRow();
        item.start = start;
        return item;
    }

    public static SectionOrRow createSection(Section section) {
        SectionOrRow item = new SectionOrRow();
        item.section = section;
        return item;
    }

    public static SectionOrRow createRow(Stop row) {
        SectionOrRow item = new SectionOrRow();
        item.row = row;
        return item;
    }

    public boolean isStart() {
        return start != null;
    }

    public boolean isSection() {
        return section != null;
    }

    public boolean isRow() {
        return row != null;
    }

    public Start getStart() {
        return start;
    }

    public Section getSection() {
        return section;
    }

    public Stop getRow() {
        return row;
    }
}
