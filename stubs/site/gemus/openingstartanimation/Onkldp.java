// Part of the stand-in for the opening-animation library (see OpeningStartAnimation).
package site.gemus.openingstartanimation;

/** Listener type that OpeningStartAnimation.Builder accepts. */
public interface Onkldp {
}
