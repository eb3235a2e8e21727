/*
 * Unchecked exception that names the Feature a call required but did not find.
 */
package api.client;

import app.availability.Feature;

public final class MissingApiException extends UnsupportedOperationException {
    public final Feature missingRequirement;

    /**
     * Builds the message as "Missing " plus String.valueOf(feature), so a null feature gives
     * "Missing null"; the extra 8 in the capacity matches the prefix length.
     */
    @Override
    public final String getMessage() {
        String valueOf = String.valueOf(this.missingRequirement);
        StringBuilder sb = new StringBuilder(valueOf.length() + 8);
        sb.append("Missing ");
        sb.append(valueOf);
        return sb.toString();
    }

    public MissingApiException(Feature feature) {
        this.missingRequirement = feature;
    }
}
