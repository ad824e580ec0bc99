/*
 * Stand-in for the offers-wall points service's callback (cn.waps), which no registry serves.
 * Only what the app calls.
 */
package cn.waps;

public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
