package app.audio;

/**
 * A duration formatter.
 */
public class DurationFormatter {

    /**
     * Format a duration.
     * Generates a {@code String} containing the duration in one of following
     * formats:
     * <ul>
     * <li>{@code hour:minutes:seconds} (&ge; 1 h)</li>
     * <li>{@code minutes:seconds} (&lt; 1 h)</li>
     * </ul>
     *
     * @param duration The duration in milliseconds.
     * @return A formatted duration string.
     */
    public String format(final long duration){
        // Example: 3 723 000 ms gives 1 hour, 2 minutes, 3 seconds, formatted "1:2:03".
        final int hours = (int) (duration / (1000 * 60 * 60));
        final int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        final int seconds = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        final StringBuilder builder = new StringBuilder();
        // Hours appear only when nonzero, and minutes are never zero-padded.
        if (hours > 0) {
            builder.append(hours);
            builder.append(":");
        }
        builder.append(minutes);
        builder.append(":");
        // Seconds are always two digits, e.g. 65 000 ms gives "1:05".
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);

        return builder.toString();
    } // format()

} // DurationFormatter class
