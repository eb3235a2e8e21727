package app.availability;

/**
 * String resource ids used for Google Play Services error messages.
 */
public final class AvailabilityStrings {
    /**
     * Fixed resource id; it only holds for the resource table it was generated with.
     */
    public static final int common_google_play_services_unknown_issue = 2131558478;
}
