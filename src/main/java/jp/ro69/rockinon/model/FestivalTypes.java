/*
 * Festival kinds as plain constants, with UNKNOWN as its own value.
 */
package jp.ro69.rockinon.model;

public enum FestivalTypes {
    UNKNOWN,
    RIJF,
    CDJ,
    JJ,
}
