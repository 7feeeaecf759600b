/*
 * Wraps one ExchangeResultModel, reachable only through its getter; the class adds no logic of its
 * own.
 */
package in.aldabex.exchange;

/**
 * Answer of the exchange detail request; everything shown is in result.
 */
public class ExchangeDetailModel {
    private ExchangeResultModel result;

    public ExchangeResultModel getResult() {
        return result;
    }
}
