package api.client;

import app.availability.AccountInfo;

public final class MissingApiException extends UnsupportedOperationException {
    public final AccountInfo missingRequirement;

    @Override
    public final String getMessage() {
        // String.valueOf turns a null requirement into "Missing null". The extra 8 sizes the
        // buffer for "Missing ".
        String valueOf = String.valueOf(this.missingRequirement);
        StringBuilder sb = new StringBuilder(valueOf.length() + 8);
        sb.append("Missing ");
        sb.append(valueOf);
        return sb.toString();
    }

    public MissingApiException(AccountInfo accountInfo) {
        this.missingRequirement = accountInfo;
    }
}
