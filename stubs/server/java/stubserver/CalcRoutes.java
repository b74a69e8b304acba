// Stands in for the product's API servers: the mortgage calculator's options and loan schedules.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * getConfiguration (the term, rate and loan-ratio options of calc.json) and houseLoan, which
 * computes the schedule from its query: rate (annual, as a fraction), month (months), money, or
 * area x price x the loan ratio (scale, a fraction); type "1" equal principal (等额本金), "2"
 * equal installments (等额本息); isgroup "1" adds a commercial part smoney at srate to the
 * provident part money at rate. Amounts are yuan with two decimals; month_remoney is the first
 * month's payment.
 */
final class CalcRoutes {

    private CalcRoutes() {
    }

    static void register() {
        StubServer.route("getConfiguration", req -> Response.json(Data.obj("code", "10000", "message", "成功",
                "result", Data.file("calc").get("configuration"))));
        StubServer.route("houseLoan", req -> {
            int months = req.intParam("month", 0);
            double money;
            double rate;
            try {
                rate = Double.parseDouble(req.param("rate"));
                money = req.param("money").isEmpty()
                        ? Double.parseDouble(req.param("area")) * Double.parseDouble(req.param("price")) * Double.parseDouble(req.param("scale"))
                        : Double.parseDouble(req.param("money"));
            } catch (NumberFormatException e) {
                return Response.json(Data.obj("code", "10001", "message", "参数错误"));
            }
            if (months <= 0 || money <= 0) {
                return Response.json(Data.obj("code", "10001", "message", "参数错误"));
            }
            boolean equalPrincipal = !"2".equals(req.param("type"));
            double[][] schedule = schedule(money, rate, months, equalPrincipal);
            JsonObject result;
            if ("1".equals(req.param("isgroup"))) {
                double[][] business;
                try {
                    business = schedule(Double.parseDouble(req.param("smoney")), Double.parseDouble(req.param("srate")), months, equalPrincipal);
                } catch (NumberFormatException e) {
                    return Response.json(Data.obj("code", "10001", "message", "参数错误"));
                }
                double[][] sum = new double[months][4];
                for (int i = 0; i < months; i++) {
                    for (int j = 0; j < 4; j++) {
                        sum[i][j] = schedule[i][j] + business[i][j];
                    }
                }
                result = totals(sum);
                result.add("business", totals(business));
                result.add("provident", totals(schedule));
                schedule = sum;
            } else {
                result = totals(schedule);
            }
            JsonArray detail = new JsonArray();
            for (double[] m : schedule) {
                detail.add(Data.obj("rental", yuan(m[0]), "accrual", yuan(m[1]), "capital", yuan(m[2]), "residue", yuan(m[3])));
            }
            result.add("detail", detail);
            return Response.json(Data.obj("code", "10000", "message", "成功", "result", result));
        });
    }

    /** Per month: payment, interest, principal, what remains owed after it. */
    private static double[][] schedule(double money, double rate, int months, boolean equalPrincipal) {
        double r = rate / 12;
        double installment = r == 0 ? money / months : money * r * Math.pow(1 + r, months) / (Math.pow(1 + r, months) - 1);
        double[][] rows = new double[months][];
        double owed = money;
        for (int i = 0; i < months; i++) {
            double interest = owed * r;
            double principal = equalPrincipal ? money / months : installment - interest;
            owed -= principal;
            rows[i] = new double[]{principal + interest, interest, principal, Math.max(owed, 0)};
        }
        return rows;
    }

    /** month_remoney (the first month), total_remoney and total_accrual of a schedule. */
    private static JsonObject totals(double[][] rows) {
        double paid = 0;
        double interest = 0;
        for (double[] m : rows) {
            paid += m[0];
            interest += m[1];
        }
        return Data.obj("month_remoney", yuan(rows[0][0]), "total_remoney", yuan(paid), "total_accrual", yuan(interest));
    }

    private static String yuan(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.abs(v) < 0.005 ? 0 : v);
    }
}
