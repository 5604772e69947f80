package paystub;

/**
 * Stand-in for the outside payment service (billing), which is not rebuilt here.
 * It never takes money: every payment ends as cancelled by the user, so orders stay unpaid.
 * Only a test's own call to answerWith may make it report another result.
 */
public class PayService {
	/** The user left the payment page without paying. */
	public static final int CANCELLED = -1;
	/** Paid, but the answer's signature did not verify. */
	public static final int SIGN_FAILED = 0;
	/** Paid, signature verified. */
	public static final int PAID = 1;

	private static int answer = CANCELLED;

	public static void answerWith(int result) {
		answer = result;
	}

	public static int pay(String payId) {
		return answer;
	}
}
