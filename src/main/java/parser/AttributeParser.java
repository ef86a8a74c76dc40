/*
 * Static helpers that turn JSON account replies into models. Each array method walks its array by
 * index and hands every element to the model's own fromJson, so the list keeps the server's order.
 * None of them checks for null: a null array throws NullPointerException at length(). A non-object
 * element or a model parse error throws JSONException out of the whole call, so no partial list is
 * returned.
 */
package parser;

import com.taldedor.player.data_access.structure.Category;
import com.taldedor.player.data_access.structure.Message2;
import com.taldedor.player.data_access.structure.PaymentGateway;
import com.taldedor.player.data_access.structure.Transaction;
import com.taldedor.player.data_access.structure.UserProfile2;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account answers to models: the user's profile, payment gateways and their banks, transactions,
 * messages.
 */
public abstract class AttributeParser {

    /**
     * Only wraps UserProfile2.fromJson; its ParseException goes on to the caller.
     */
    public static UserProfile2 parse(JSONObject json) throws JSONException, ParseException {
        return UserProfile2.fromJson(json);
    }

    public static ArrayList<PaymentGateway> parseGateways(JSONArray json) throws JSONException {
        ArrayList<PaymentGateway> gateways = new ArrayList<>();
        for (int i = 0; i < json.length(); i++)
            gateways.add(PaymentGateway.fromJson(json.getJSONObject(i)));
        return gateways;
    }

    /** The banks a gateway offers, each knowing its gateway. */
    public static ArrayList<Category> parseBanks(JSONArray json, PaymentGateway gateway) throws JSONException {
        // The same gateway object is passed to every bank, so all banks in the list share one
        // reference.
        ArrayList<Category> banks = new ArrayList<>();
        for (int i = 0; i < json.length(); i++)
            banks.add(Category.fromJson(json.getJSONObject(i), gateway));
        return banks;
    }

    public static ArrayList<Transaction> parseTransactions(JSONArray json) throws JSONException {
        ArrayList<Transaction> transactions = new ArrayList<>();
        for (int i = 0; i < json.length(); i++)
            transactions.add(Transaction.fromJson(json.getJSONObject(i)));
        return transactions;
    }

    /** Messages from the JSON text of an array. */
    public static ArrayList<Message2> parseMessages(String json) throws JSONException {
        // Takes raw text rather than a parsed array. The JSONArray constructor throws
        // JSONException when the text is not an array: for example "{}" fails, while "[]" gives an
        // empty list.
        JSONArray array = new JSONArray(json);
        ArrayList<Message2> messages = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            messages.add(Message2.fromJson(array.getJSONObject(i)));
        return messages;
    }
}
