package app.messages;

// Accepts only numbers that map to a known match type.
public final class ContainsChecker implements Checker {
    public static final Checker INSTANCE = new ContainsChecker();

    @Override
    public final boolean contains(int number) {
        return StringFilter.MatchType.forNumber(number) != null;
    }
}
