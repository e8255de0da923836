package app.reporting;

public final class Status {

    public static final Status DISABLED = new Status();

}
