/*
 * Builds and posts every request the app makes to its backend. Each call is a static,
 * fire-and-forget method: it builds the request, hands it to HttpClient, returns at once, and the
 * reply arrives on the AsyncHttpResponseHandler passed in. Most calls build a JSON object shaped
 * {"ac": action, "params": {...}} with either org.json or Gson, then pass its text through
 * encryptParams, so the server receives one encrypted "codeData" form field. A few calls put "ac"
 * and an argument JSONObject straight into RequestParams, and the file-carrying calls post flat
 * multipart fields to the separate upload endpoint. No state is shared between calls, and an
 * exception while filling a request is caught, after which the request is still posted with
 * whatever fields were already set.
 */
package com.syrera.app.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrera.app.AppContext;
import com.syrera.app.net.AgentUtil;
import com.syrera.app.net.HttpClient;
import com.syrera.app.bean.City;
import com.syrera.app.bean.Company;
import com.syrera.app.bean.Dispute;
import com.syrera.app.bean.Invite;
import com.syrera.app.bean.Position;
import com.syrera.app.bean.Resume;
import com.syrera.app.bean.Reward;
import com.syrera.app.bean.Wallet;
import com.syrera.app.util.EncryptUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerApi {

    /**
     * Captures the full generic type ArrayList<Invite.Prove> so Gson can be given it explicitly in
     * addInviteProve. Being a named static subclass, it carries that type argument as declared
     * rather than relying on the list's erased runtime class.
     */
    static class ProvesTypeToken extends TypeToken<ArrayList<Invite.Prove>> {
    }

    // Encrypts the JSON request body and sends it as the single "codeData" field
    private static RequestParams encryptParams(String param){
        // Every encrypted call shares this one key. The server side has to decrypt codeData with
        // the matching key, so changing it here affects every method that goes through
        // encryptParams.
        String derkey = "CHANGEME";
        // The whole JSON text is encrypted, including the "ac" action name, so on these calls the
        // action is never visible as a separate form field.
        String codeData = EncryptUtil.encrypt(derkey,param);
        // The returned params hold only codeData. Callers must put everything, including "ac",
        // into the JSON before calling, not into the RequestParams afterwards.
        RequestParams params = new RequestParams();
        params.put("codeData", codeData);
        return params;
    }

    /**
     * Sends schoolType as params.type and word as params.word for the schoolQueryByFuzzy action. A
     * null word is removed by JSONObject.put, so params then carries only type.
     */
    public static void searchSchool(int schoolType, String word, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        // JSONObject.put declares JSONException, which is why the try is here. If a put throws,
        // the empty catch leaves params partly filled and execution falls through to the post
        // below.
        try {

            params.put("ac", "schoolQueryByFuzzy");
            JSONObject args = new JSONObject();
            args.put("type",schoolType);
            args.put("word",word);
            params.put("params",args);
        }catch (Exception e){

        }

        // The post sits outside the try, so a request always goes out, even when building the JSON
        // stopped early.
        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * The nullable Boolean filters are optional: JSONObject.put with a null value removes the key
     * instead of storing it. Passing null for assured therefore leaves assured out of params,
     * which differs from sending false.
     */
    public static void getRewardList(int pageType, String userId, String key, String cityCode, String parentPositionCode, Boolean assured, Boolean isAuthorize, String order, int pageIndex, AsyncHttpResponseHandler handler) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("ac", "getRewardList");
            JSONObject args = new JSONObject();
            args.put("type",pageType);
            args.put("userId",userId);
            // The search text travels as keyword, not under the parameter's own name.
            args.put("keyword",key);
            args.put("cityCode",cityCode);
            // parentPositionCode is sent under the server's name positionCode.
            args.put("positionCode",parentPositionCode);
            args.put("assured",assured);
            // isAuthorize is sent under the server's name hasRealNameCert.
            args.put("hasRealNameCert",isAuthorize);
            args.put("order",order);
            args.put("pageIndex", pageIndex);
            // pageSize is not a parameter of this method: every page asks for 20 rows, and only
            // pageIndex moves through the list.
            args.put("pageSize",20);
            jsonObject.put("params", args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(jsonObject.toString()), handler);
    }

    /**
     * The Company bean itself becomes "params". Because the map's value type is Object, Gson
     * serializes it by its runtime class, so each non-transient field goes out under its Java
     * field name and null fields are left out. Renaming a Company field therefore renames the wire
     * key.
     */
    public static void addCompany(Company c, AsyncHttpResponseHandler handler) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("ac","addCompany");
        params.put("params", c);
        // Passing Map.class makes Gson use its map adapter for the root, which produces
        // {"ac":"addCompany","params":{...}} before encryption. HashMap key order is unspecified,
        // which does not matter for a JSON object.
        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(params, Map.class)), handler);
    }

    /**
     * Same shape as addCompany: the Invite's Java field names become the keys under params, and
     * null fields are dropped by Gson's default of not serializing nulls.
     */
    public static void addInvite(Invite invite, AsyncHttpResponseHandler handler) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("ac","addInvite");
        params.put("params", invite);
        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(params, Map.class)), handler);
    }

    /**
     * Same shape as addCompany, with the Resume bean serialized whole under params by its runtime
     * class.
     */
    public static void addResume(Resume resume, AsyncHttpResponseHandler handler) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("ac","addResume");
        params.put("params", resume);
        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(params, Map.class)), handler);
    }

    /**
     * Same shape as addCompany, with the Reward bean serialized whole under params. changeReward
     * later sends the same structure under a different action.
     */
    public static void addReward(Reward reward, AsyncHttpResponseHandler handler) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("ac","addReward");
        params.put("params", reward);
        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(params, Map.class)), handler);
    }

    /**
     * Skips encryptParams. "ac" is a plain form field and the args JSONObject is put into
     * RequestParams as an object value, so the server receives this request without codeData.
     */
    public static void checkUpdate(AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // "ac" is set before the try, so it is present even if building args fails; in that case
        // only "ac" is posted.
        params.put("ac", "checkUpdate");
        try {
            JSONObject args = new JSONObject();
            // The platform tag is a constant, so every update check identifies itself as
            // "android".
            args.put("type","android");
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", params, handler);
    }

    /**
     * action and type are passed through as integers without checking, and pageSize is fixed at 20
     * as in the other paged calls except getMyFavoriteList.
     */
    public static void getMyBill(String userId, int action, int type, int pageIndex, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getMyBill");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("action", action);
            args.put("type",type);
            args.put("pageIndex", pageIndex);
            args.put("pageSize",20);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * type is forwarded unchanged as an integer filter. Pages are 20 rows, so pageIndex alone
     * selects the slice.
     */
    public static void getMyInviteList(String userId, int type, int pageIndex, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getMyInviteList");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("type", type);
            args.put("pageIndex", pageIndex);
            args.put("pageSize",20);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Builds a multipart form of flat fields, with no JSON nesting and no encryption, for the
     * upload endpoint. message must be non-null: otherwise reading message.id throws inside the
     * try, the catch swallows it, and the form goes out with only ac, inviteId and disputeType.
     */
    public static void addDispute(String inviteId, int disputeType, Dispute.Message message, File[] files, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Forces a multipart body even when files is null or empty, so the content type is the
        // same whether or not attachments exist.
        params.setForceMultipartEntityContentType(true);
        try {
            params.put("ac", "addDispute");
            params.put("inviteId",inviteId);
            params.put("disputeType",disputeType);
            params.put("id",message.id);
            params.put("userId",message.userId);
            params.put("content",message.content);

            // A null array simply attaches nothing, while an empty array has the same effect
            // through the loop.
            if (files != null) {
                for (File file : files) {
                    // Each part is named after its own file name, so two files both named a.jpg
                    // leave only the last one in params. RequestParams.put(String, File) throws
                    // FileNotFoundException for a null or missing file, which ends the loop: later
                    // files are not attached, but the text fields already put are kept.
                    params.put(file.getName(), file);
                }
            }

        }catch (Exception e){

        }
        // Posted whether or not any put above failed.
        HttpClient.post("http://www.server.example/m/api/upload", params, handler);
    }

    /**
     * Paged at a fixed 20 rows, with userId selecting whose comments are returned.
     */
    public static void getMyComments(String userId, int pageIndex, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getMyComments");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("pageIndex", pageIndex);
            args.put("pageSize",20);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Same multipart form as addDispute, without disputeType. The same rules hold: a null message
     * leaves only ac and inviteId, and a missing file stops attaching the rest.
     */
    public static void addDisputeMessage(String inviteId, Dispute.Message message, File[] files, AsyncHttpResponseHandler handler) {

        RequestParams params = new RequestParams();
        params.setForceMultipartEntityContentType(true);
        try {
            params.put("ac", "addDisputeMessage");
            params.put("inviteId",inviteId);
            params.put("id",message.id);
            params.put("userId",message.userId);
            params.put("content",message.content);

            if (files != null) {
                for (File file : files) {
                    params.put(file.getName(), file);
                }
            }

        }catch (Exception e){

        }
        HttpClient.post("http://www.server.example/m/api/upload", params, handler);
    }

    /**
     * Copies only four PayAccount fields into params instead of serializing the whole object, so
     * any other PayAccount field is never sent. These field reads sit outside any try, so a null
     * account throws NullPointerException to the caller and nothing is posted.
     */
    public static void addPayAccount(String userId, Wallet.PayAccount account, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","addPayAccount");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("account",account.account);
        params.put("realName",account.realName);
        params.put("thirdPayCode",account.thirdPayCode);
        params.put("thirdPayName",account.thirdPayName);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * The phone goes out as mobile, the same key userRegister and changePwd use next to validCode.
     */
    public static void sendValidCode(String phone, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "sendValidCode");
            JSONObject args = new JSONObject();
            args.put("mobile",phone);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Unlike the other upload calls there is no try here. A null or missing uploadFile makes
     * RequestParams.put throw FileNotFoundException out to the caller before anything is posted.
     * The body is not forced to multipart, but loopj builds a multipart entity anyway once a file
     * is present.
     */
    public static void uploadAvatar(String userId, File uploadFile, AsyncHttpResponseHandler handler) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.put("ac","uploadAvatar");
        params.put("avatar",uploadFile);
        params.put("userId",userId);

        HttpClient.post("http://www.server.example/m/api/upload", params, handler);
    }

    /**
     * rewardId narrows the list to one reward; a null rewardId is removed by JSONObject.put, so
     * the filter is then absent. Pages are 20 rows.
     */
    public static void getMyAssures(String userId, String rewardId, int pageIndex, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getMyAssures");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("rewardId",rewardId);
            args.put("pageIndex", pageIndex);
            args.put("pageSize",20);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Skips encryption like checkUpdate. "ac" is set before the try and is always sent, and args
     * rides as an object value. The caller's rewardId goes out as objId and content as data, next
     * to type.
     */
    public static void addFavorite(String userId, String rewardId, int type, String content, AsyncHttpResponseHandler handler) {

        RequestParams params = new RequestParams();
        params.put("ac", "addFavorite");
        try {
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("objId",rewardId);
            args.put("type",type);
            args.put("data",content);
            params.put("params",args);

        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", params, handler);
    }

    /**
     * operator is sent as closeMan and reason as closeReason, while inviteId becomes the generic
     * id key.
     */
    public static void closeInvite(String inviteId, String userId, int type, String operator, String reason, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "closeInvite");
            JSONObject args = new JSONObject();
            args.put("id",inviteId);
            args.put("userId",userId);
            args.put("type",type);
            args.put("closeMan", operator);
            args.put("closeReason",reason);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * eduId is sent as id, the key addEdu and changeEdu also use for the record.
     */
    public static void removeEdu(String userId, String eduId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "removeEdu");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",eduId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * The password is sent inside the encrypted body together with the amount. money is a boxed
     * Double: a value of 12.5 is written as 12.5, while null is omitted because Gson skips null
     * map values by default.
     */
    public static void addAssure(String userId, String password, Double money, String rewardId, String title, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","addAssure");

        Map<String, Object> args = new HashMap<>();
        args.put("userId",userId);
        args.put("password", password);
        args.put("money", money);
        args.put("rewardId",rewardId);
        args.put("title", title);
        root.put("params",args);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * Sends a one-field update: key names the field and val its new value, serialized by val's
     * runtime type, so a String, number or nested object all work. If key is "userId", the put
     * below overwrites the userId set first, and the request then carries val as the user id.
     */
    public static void changeUserInfo(String userId, String key, Object val, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","changeUserInfo");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put(key,val);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * Flat multipart fields on the upload endpoint, where type is sent as commentType. Attachments
     * follow the same rules as in addDispute: part names are file names, and a missing file stops
     * the loop.
     */
    public static void addComment(String userId, String inviteId, String content, int type, File[] files, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.setForceMultipartEntityContentType(true);
        try {
            params.put("ac", "addComment");
            params.put("inviteId",inviteId);
            params.put("userId",userId);
            params.put("content",content);
            params.put("commentType",type);

            if (files != null) {
                for (File file : files) {
                    params.put(file.getName(), file);
                }
            }

        }catch (Exception e){

        }
        HttpClient.post("http://www.server.example/m/api/upload", params, handler);
    }

    /**
     * clientId goes out as userId, next to the nickName and avatar given by the caller.
     */
    public static void getTokenFromIM(String clientId, String nickName, String avatar, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getTokenFromIM");
            JSONObject args = new JSONObject();
            args.put("nickName",nickName);
            args.put("userId", clientId);
            args.put("avatar", avatar);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * pwd is sent as password and paccountId as accountId. money follows the same Double rule as
     * addAssure, so null drops the key.
     */
    public static void applyWithdraw(String userId, String pwd, String paccountId, Double money, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","applyWithdraw");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("password", pwd);
        params.put("accountId", paccountId);
        params.put("money",money);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * id is sent even for a new record. A null id is removed by JSONObject.put, so the key is then
     * absent. degree is an int and is always present.
     */
    public static void addEdu(String userId, String id, String school, String major, int degree, String dur, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "addEdu");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",id);
            args.put("school",school);
            args.put("major",major);
            args.put("degree", degree);
            args.put("dur",dur);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * The action string is userReg, not the method's name. pwd and valid go out as pwd and
     * validCode inside the encrypted body.
     */
    public static void userRegister(String nickName, String phone, String pwd, String valid, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "userReg");
            JSONObject args = new JSONObject();
            args.put("nickName",nickName);
            args.put("mobile",phone);
            args.put("pwd",pwd);
            args.put("validCode",valid);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Order matters when a put fails: the text fields go first, then pic1, then pic2. If file1 is
     * null or missing, put throws, pic2 is never added, and the form is posted with the text
     * fields only.
     */
    public static void applyRealNameCert(String userId, String name, String sex, String identityNum, File file1, File file2, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.setForceMultipartEntityContentType(true);
        try {
            params.put("ac", "applyRealNameCert");
            params.put("userId",userId);
            params.put("realName", name);
            params.put("sex", sex);
            params.put("idCardNumber",identityNum);
            params.put("pic1",file1);
            params.put("pic2",file2);
        }catch (Exception e){

        }
        HttpClient.post("http://www.server.example/m/api/upload", params, handler);
    }

    /**
     * The sender's myId and myName become fromUserId and fromUserName, and the other user's userId
     * and nickName become targetUserId and targetUserName.
     */
    public static void addToChat(String myId, String myName, String userId, String nickName, String content, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "addToChat");
            JSONObject args = new JSONObject();
            args.put("fromUserId",myId);
            args.put("fromUserName",myName);
            args.put("targetUserId",userId);
            args.put("targetUserName",nickName);
            args.put("content",content);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Field set and key names match changeJob exactly; only the action differs.
     */
    public static void addJob(String userId, String id, String company, String title, String dur, String duty, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "addJob");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",id);
            args.put("company",company);
            args.put("title",title);
            args.put("dur", dur);
            args.put("duty",duty);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Gson writes the position and city lists element by element as JSON arrays inside params. An
     * empty list becomes [], while a null list is left out.
     */
    public static void addUserBaseInfo(String userId, String realName, String sex, ArrayList<Position> position, ArrayList<City> city, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","addUserBaseInfo");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("realName",realName);
        params.put("sex",sex);
        params.put("position", position);
        params.put("city",city);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * One multipart form carries both JSON and files. The proves list is serialized into the
     * single text field proves, and each file is attached under its fileMap key, so each file
     * part's name equals its key in fileMap. Nothing is encrypted.
     */
    public static void addInviteProve(String userId, String payeeInviteId, ArrayList<Invite.Prove> proves, Map<String,File> fileMap, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.setForceMultipartEntityContentType(true);
        try {
            params.put("ac", "addInviteProve");
            params.put("userId",userId);
            params.put("inviteId", payeeInviteId);

            // The explicit type from ProvesTypeToken makes Gson serialize the argument as
            // ArrayList<Invite.Prove>. A null list is written as the JSON text null.
            params.put("proves",gson.toJson(proves,new ProvesTypeToken().getType()));

            // A null fileMap posts the proves field with no attachments.
            if (fileMap != null) {
                for (String proveId : fileMap.keySet()) {
                    // A null or missing file makes put throw FileNotFoundException. Iteration
                    // stops there, so entries the map yields after it are not attached, although
                    // proves is already set.
                    params.put(proveId, fileMap.get(proveId));
                }
            }

        }catch (Exception e){

        }
        HttpClient.post("http://www.server.example/m/api/upload", params, handler);
    }

    /**
     * Same shape as addCompany under the changeCompany action: the whole Company is serialized as
     * params.
     */
    public static void changeCompany(Company c, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","changeCompany");
        root.put("params", c);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * Sends the whole Resume. changeResumeField uses the same action name with just one field.
     */
    public static void changeResumeInfo(Resume r, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","changeResumeInfo");
        root.put("params", r);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * Sends the whole Reward under changeReward, shaped exactly like addReward.
     */
    public static void changeReward(Reward r, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","changeReward");
        root.put("params", r);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * The only paged call where pageSize comes from the caller instead of being fixed at 20. Like
     * checkUpdate it is unencrypted, and here "ac" is set inside the try.
     */
    public static void getMyFavoriteList(String userId, int pageIndex, int pageSize, AsyncHttpResponseHandler handler) {

        RequestParams params = new RequestParams();
        try {

            params.put("ac", "getMyFavoriteList");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("pageIndex", pageIndex);
            args.put("pageSize",pageSize);
            params.put("params",args);
        }catch (Exception e){

        }
        HttpClient.post("http://www.server.example/m/api", params, handler);
    }

    /**
     * Encrypted lookup keyed only by userId.
     */
    public static void getUserInfo(String userId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getUserInfo");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * workId is sent as id, the key addJob and changeJob use for the record.
     */
    public static void removeJob(String userId, String workId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "removeJob");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",workId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Shares the changeResumeInfo action with changeResumeInfo, but params holds only userId plus
     * one field instead of a whole Resume. As in changeUserInfo, a key of "userId" overwrites the
     * id put first.
     */
    public static void changeResumeField(String userId, String key, Object value, AsyncHttpResponseHandler handler) {
        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","changeResumeInfo");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put(key,value);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * agent is whatever string the caller passes; addBug instead fills agent itself from
     * AgentUtil.
     */
    public static void userLogin(String phone, String pwd, String agent, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "userLogin");
            JSONObject args = new JSONObject();
            args.put("mobile",phone);
            args.put("pwd",pwd);
            args.put("agent", agent);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Field set and key names match addEdu exactly; only the action differs.
     */
    public static void changeEdu(String userId, String id, String school, String major, int degree, String dur, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "changeEdu");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",id);
            args.put("school",school);
            args.put("major",major);
            args.put("degree",degree);
            args.put("dur",dur);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Mirrors addJob field for field under the changeJob action.
     */
    public static void changeJob(String userId, String id, String company, String title, String dur, String duty, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "changeJob");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",id);
            args.put("company",company);
            args.put("title",title);
            args.put("dur", dur);
            args.put("duty",duty);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Encrypted, whereas getResume sends the same kind of userId lookup unencrypted.
     */
    public static void getMyResume(String userId, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getMyResume");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * proId is sent as id, the key addProject and changeProject use.
     */
    public static void removeProject(String userId, String proId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "removeProject");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",proId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Uses the same mobile, pwd and validCode keys as userRegister, without nickName.
     */
    public static void changePwd(String phone, String pwd, String validCode, AsyncHttpResponseHandler handler) {



        JSONObject params = new JSONObject();
        try {

            params.put("ac", "changePwd");
            JSONObject args = new JSONObject();
            args.put("mobile",phone);
            args.put("pwd",pwd);
            args.put("validCode",validCode);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Field set and key names match changeProject exactly; only the action differs.
     */
    public static void addProject(String userId, String id, String name, String content, String duty, String dur, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "addProject");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",id);
            args.put("name",name);
            args.put("content",content);
            args.put("duty",duty);
            args.put("dur",dur);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Unencrypted like checkUpdate. Here "ac" is put inside the try, so a failure there would
     * leave the form empty.
     */
    public static void getResume(String userId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        try {

            params.put("ac", "getResume");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", params, handler);
    }

    /**
     * rewardId is sent as id together with the owner's userId.
     */
    public static void removeReward(String userId, String rewardId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "removeReward");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",rewardId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * The invite goes out as id, and assureId is dropped from params when null.
     */
    public static void acceptInvite(String payerId, String inviteId, String assureId, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "acceptInvite");
            JSONObject args = new JSONObject();
            args.put("id",inviteId);
            args.put("payerId",payerId);
            args.put("assureId", assureId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Mirrors addProject field for field under the changeProject action.
     */
    public static void changeProject(String userId, String id, String name, String content, String duty, String dur, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "changeProject");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",id);
            args.put("name",name);
            args.put("content",content);
            args.put("duty",duty);
            args.put("dur",dur);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Unencrypted: the reward's id rides in an args JSONObject put into RequestParams.
     */
    public static void getRewardDetail(String rewardId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        try {

            params.put("ac", "getRewardDetail");
            JSONObject args = new JSONObject();
            args.put("id",rewardId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", params, handler);
    }

    /**
     * Sends only a url string, while uploadAvatar posts the image file itself to the upload
     * endpoint.
     */
    public static void updateAvatar(String userId, String url, AsyncHttpResponseHandler handler) {
        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","updateAvatar");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("url",url);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * friendUserId is sent as toUserId and clientId as userId, so the key names are swapped
     * relative to the parameter order.
     */
    public static void askAddFriend(String friendUserId, String clientId, String msg, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "askAddFriend");
            JSONObject args = new JSONObject();
            args.put("toUserId",friendUserId);
            args.put("userId",clientId);
            args.put("msg",msg);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Encrypted lookup keyed by userId alone, with no paging.
     */
    public static void getMyReward(String userId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getMyReward");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Built with Gson maps, so a null userId or id is left out of params.
     */
    public static void getInviteById(String userId, String id, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","getInviteById");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("id",id);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * Uses the same three keys as rejectAddFriend and removeMyFriend; only the action differs.
     */
    public static void agreedAddFriend(String clientId, String clientName, String friendUserId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "agreedAddFriend");
            JSONObject args = new JSONObject();
            args.put("userId",clientId);
            args.put("nickName",clientName);
            args.put("friendUserId",friendUserId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Encrypted lookup keyed by userId alone.
     */
    public static void getCompany(String userId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getCompany");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * inviteId is sent as id. refereeId is removed by JSONObject.put when null.
     */
    public static void joinInvite(String inviteId, String refereeId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "joinInvite");
            JSONObject args = new JSONObject();
            args.put("id",inviteId);
            args.put("refereeId",refereeId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * The parameter named userId is sent as friendUserId, while clientId is sent as userId.
     */
    public static void rejectAddFriend(String clientId, String clientName, String userId, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "rejectAddFriend");
            JSONObject args = new JSONObject();
            args.put("userId",clientId);
            args.put("nickName",clientName);
            args.put("friendUserId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Encrypted lookup keyed by userId alone.
     */
    public static void getMyFriends(String userId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getMyFriends");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * The dispute id and the requesting userId are both sent in the encrypted body.
     */
    public static void getDisputeById(String userId, String id, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getDisputeById");
            JSONObject args = new JSONObject();
            args.put("id",id);
            args.put("userId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * The same key mapping as rejectAddFriend: clientId becomes userId and userId becomes
     * friendUserId.
     */
    public static void removeMyFriend(String clientId, String clientName, String userId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "removeMyFriend");
            JSONObject args = new JSONObject();
            args.put("userId",clientId);
            args.put("nickName",clientName);
            args.put("friendUserId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * A null parentCode is removed from params by JSONObject.put, so the request then carries no
     * parentCode at all.
     */
    public static void getPositions(String parentCode, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getPositions");
            JSONObject args = new JSONObject();
            args.put("parentCode",parentCode);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * clientId goes out as userId next to inviteId.
     */
    public static void getCommentByInviteId(String clientId, String inviteId, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getCommentByInviteId");
            JSONObject args = new JSONObject();
            args.put("inviteId",inviteId);
            args.put("userId",clientId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Keys match the friend calls: userId, nickName and friendUserId.
     */
    public static void addBlacklist(String userId, String nickName, String friendUserId, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "addBlacklist");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("nickName",nickName);
            args.put("friendUserId",friendUserId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Same null rule as getPositions: a null parentCode leaves the key out.
     */
    public static void getIndustries(String parentCode, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getIndustries");
            JSONObject args = new JSONObject();
            args.put("parentCode",parentCode);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Sends no nickName, unlike addBlacklist.
     */
    public static void removeBlacklist(String userId, String friendUserId, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "removeBlacklist");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("friendUserId",friendUserId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * pwd is sent as password and inviteId as id. Gson omits either one when null.
     */
    public static void cancelAssure(String userId, String pwd, String inviteId, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","cancelAssure");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("password",pwd);
        params.put("id",inviteId);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * Only word is sent, so unlike searchSchool there is no type filter.
     */
    public static void majorQueryByFuzzy(String word, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "majorQueryByFuzzy");
            JSONObject args = new JSONObject();
            args.put("word",word);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Unencrypted. rewardId goes out as id, while addFavorite sends the same value as objId. "ac"
     * is set before the try, so it is always present.
     */
    public static void removeFavorite(String userId, String rewardId, AsyncHttpResponseHandler handler) {

        RequestParams params = new RequestParams();
        params.put("ac", "removeFavorite");
        try {
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("id",rewardId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", params, handler);
    }

    /**
     * text is sent as content, with clientId and clientName as userId and nickName.
     */
    public static void addFeedback(String text, String clientId, String clientName, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","addFeedback");

        Map<String, Object> params = new HashMap<>();
        params.put("content",text);
        params.put("userId",clientId);
        params.put("nickName",clientName);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * Only word is sent; a null word leaves params empty.
     */
    public static void positionQueryByFuzzy(String word, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "positionQueryByFuzzy");
            JSONObject args = new JSONObject();
            args.put("word",word);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * payAccountId keeps its own name as the key, unlike applyWithdraw, which sends an account id
     * as accountId.
     */
    public static void removePayAccount(String userId, String payAccountId, AsyncHttpResponseHandler handler) {

        Gson gson = new Gson();
        Map<String, Object> root = new HashMap<>();
        root.put("ac","removePayAccount");

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("payAccountId",payAccountId);
        root.put("params",params);

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(gson.toJson(root, Map.class)), handler);
    }

    /**
     * clientId goes out as userId.
     */
    public static void getMyWallet(String clientId, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getMyWallet");
            JSONObject args = new JSONObject();
            args.put("userId",clientId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * price is a String, so money is sent as JSON text such as "12.50" rather than as a number,
     * unlike the Double money of addAssure and applyWithdraw.
     */
    public static void alipayCreateBill(String userId, String price, AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {

            params.put("ac", "alipayCreateBill");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            args.put("money",price);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Encrypted lookup keyed by billId alone, with no userId.
     */
    public static void getByBillId(String billId, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getByBillId");
            JSONObject args = new JSONObject();
            args.put("billId",billId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Encrypted lookup keyed by userId alone.
     */
    public static void getRealNameCert(String userId, AsyncHttpResponseHandler handler) {

        JSONObject params = new JSONObject();
        try {

            params.put("ac", "getRealNameCert");
            JSONObject args = new JSONObject();
            args.put("userId",userId);
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", ServerApi.encryptParams(params.toString()), handler);
    }

    /**
     * Unencrypted, like checkUpdate. The agent is computed here from AgentUtil and
     * AppContext.getInstance() inside the try, so if that throws, args is never added and only
     * "ac" is posted.
     */
    public static void addBug(String log, AsyncHttpResponseHandler handler) {

        RequestParams params = new RequestParams();
        params.put("ac", "addBug");
        try {
            JSONObject args = new JSONObject();
            args.put("data",log);
            args.put("agent",AgentUtil.getAgent(AppContext.getInstance()));
            params.put("params",args);
        }catch (Exception e){

        }

        HttpClient.post("http://www.server.example/m/api", params, handler);
    }
}
