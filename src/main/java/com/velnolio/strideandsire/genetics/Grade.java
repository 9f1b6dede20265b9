package com.velnolio.strideandsire.genetics;

/**
 * Quality grade for a horse's genetic attributes. The bands are anchored to the vanilla
 * range so grades stay comparable across horses:
 *
 * <ul>
 *   <li>{@code E}: &lt; 25 % of vanilla range</li>
 *   <li>{@code D}: 25–50 %</li>
 *   <li>{@code C}: 50–75 %</li>
 *   <li>{@code B}: 75–100 %</li>
 *   <li>{@code A}: above vanilla max, up to 110 % of it</li>
 *   <li>{@code S}: above 110 % of vanilla max</li>
 * </ul>
 */
public enum Grade {
    /**
     * Declared worst to best, so ordinal and compareTo rank grades.
     */
    E, D, C, B, A, S
}
