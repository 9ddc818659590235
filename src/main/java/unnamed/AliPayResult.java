/*
 * The constructor parses the string once; a null input leaves the status null. Any other fields
 * are ignored.
 */
package unnamed;

/** Reads the pay task's result string: fields of the form key={value} separated by ';'. */
public class AliPayResult {
    private final String rawResult;
    private String resultStatus;

    public AliPayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    public void parse() {
        if (rawResult == null) {
            return;
        }
        for (String field : rawResult.split(";")) {
            // For "resultStatus={42};memo={}", only the first field matches, giving "42". A
            // repeated key overwrites the earlier value.
            if (field.startsWith("resultStatus={") && field.endsWith("}")) {
                resultStatus = field.substring("resultStatus={".length(), field.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
