// Stand-in for the monetisation SDK's age rating (only a return type here).
package galnofen.android;

public class AgeRating {
}
