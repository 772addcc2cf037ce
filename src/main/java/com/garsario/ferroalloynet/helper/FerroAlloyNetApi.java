/*
 * Wraps the app's HTTP endpoints as static methods, each of which builds an OkHttp request, sends
 * it asynchronously and reports the outcome through an HttpCallback. All methods except userLogin
 * share one static OkHttpClient. userLogin builds its own client with a cookie jar, and the
 * cookies it saves flow through the static cookieList field into Global. getArticleContent and
 * getCompanyInfo read the first of those cookies back out of Global to send as a Cookie header, so
 * they carry a cookie only after a login has stored one. Most replies are read as a JSON envelope:
 * the payload under "data" (or "companyInfo") goes to Gson, and the envelope's errCode and errMsg
 * are copied onto the resulting object. The callbacks run on an OkHttp worker thread, not the
 * Android main thread, and any exception thrown while reading a reply becomes onFailure with a
 * Chinese message.
 */
package com.garsario.ferroalloynet.helper;

import android.text.TextUtils;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.constant.FerroAlloyNetApiConstant;
import com.garsario.ferroalloynet.entity.AllMenu;
import com.garsario.ferroalloynet.entity.AlloysSeriesInfo;
import com.garsario.ferroalloynet.entity.AppVersionInfo;
import com.garsario.ferroalloynet.entity.ArticleDetInfo;
import com.garsario.ferroalloynet.entity.ArticleList;
import com.garsario.ferroalloynet.entity.ArticleSearchInfo;
import com.garsario.ferroalloynet.entity.CompanyInfo;
import com.garsario.ferroalloynet.entity.CompanyList;
import com.garsario.ferroalloynet.entity.CountryListInfo;
import com.garsario.ferroalloynet.entity.FerroAlloyNetApiHead;
import com.garsario.ferroalloynet.entity.RegisterInfo;
import com.garsario.ferroalloynet.entity.UserBaseInfo;
import com.garsario.ferroalloynet.interfaces.HttpCallback;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：访问铁合金网接口
 */
public class FerroAlloyNetApi {

    /**
     * Shared by every method except userLogin. A default OkHttpClient has no cookie jar, so these
     * requests carry cookies only through the Cookie header that getArticleContent and
     * getCompanyInfo set by hand from Global.
     */
    private static OkHttpClient client=new OkHttpClient();
    /**
     * Written only by the login client's cookie jar in saveFromResponse, then copied into Global
     * by userLogin's onResponse. It stays null until a save has run, and each save replaces the
     * whole list rather than merging. It is a plain static field, so concurrent logins share it,
     * and each copy takes whichever list was saved last.
     */
    private static List<Cookie> cookieList;

    /**
     * 对查询参数进行URL编码，null 按 "null" 处理
     */
    private static String encodeParam(String value){
        try {
            // URLEncoder uses form encoding, so a space becomes + rather than %20: for example "a
            // b&c" becomes "a+b%26c", which stops the & from starting a new query parameter.
            // String.valueOf turns a null argument into the four letters null, so a null value is
            // sent as that text rather than being left out.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the value would go out unencoded.
            return String.valueOf(value);
        }
    }

    /**
     * 获取菜单
     */
    public static void getMenu(final HttpCallback<AllMenu> callback){

        // A plain GET with no parameters and no Cookie header; every request in this class sets
        // the same User-Agent value from the constants class.
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url("http://app-api.metals-portal.example/menu.ashx")
                .build();
        // enqueue returns at once, and the Callback methods below run later on an OkHttp
        // dispatcher thread, so an HttpCallback that updates views must post back to the main
        // thread itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached for connection-level failures such as no network or a timeout. A reply
                // with an HTTP error status lands in onResponse instead. The message ends with the
                // full request URL.
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status reaches this point and its body is parsed the same way; an HTML
                // error page, for instance, makes the JSONObject constructor throw and ends in the
                // JSON-failure branch.
                try {
                    // string() reads the whole body into memory and closes it; if the connection
                    // drops mid-body it throws IOException, which the IOException catch below
                    // reports.
                    String responseData=response.body().string();
                    AllMenu allMenu=new AllMenu();
                    // TextUtils.isEmpty is true for both null and "", so an empty reply goes to
                    // onFailure with a null Throwable, which callers must be ready to receive.
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            // Android's org.json getString returns the JSON text of an object
                            // value rather than failing, which is what lets the nested object be
                            // handed to Gson as a string.
                            jsonObjData = jsonObject.getString("data");
                        }
                        // If data was absent, jsonObjData is still null and Gson returns null for
                        // a null string. The setErrCode call that follows then throws
                        // NullPointerException, and the caller gets onFailure with the
                        // unknown-exception message instead of onSuccess.
                        allMenu = new Gson().fromJson(jsonObjData, AllMenu.class);
                        // errCode and errMsg sit beside data in the envelope, not inside it, so
                        // they are copied onto the parsed object by hand. getInt also accepts a
                        // numeric string such as "0"; any other non-number throws JSONException,
                        // and the whole call is then reported as a JSON failure even though data
                        // parsed.
                        if (jsonObject.has("errCode")) {
                            allMenu.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            allMenu.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        // onSuccess is called whatever errCode holds, so a server-side error
                        // arrives here too, and the caller must check the errCode and errMsg set
                        // above.
                        callback.onSuccess(allMenu);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    // Java requires the narrower JSONException and IOException catches to come
                    // before Exception, which collects everything else, including a
                    // NullPointerException from a missing payload.
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 获取文章列表
     */
    public static void getArticleList(String channelCode, String seriesCode, String seriesCategory, int pageSize, int pageIndex, final HttpCallback<ArticleList> callback){

        // These values are concatenated as given, without encodeParam, so callers must pass
        // URL-safe codes; a null code is sent as the text null. The server receives the key
        // spellings pageSize and pageindex exactly as written.
        String url = "http://app-api.metals-portal.example/list.ashx?channelCode="+channelCode+"&seriesCode="+seriesCode+"&seriesCategory="+seriesCategory+"&pageSize="+pageSize+"&pageindex="+pageIndex;
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    ArticleList articleList=new ArticleList();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        // The Gson model is filled from data first; ChannelList is then added to
                        // it separately below.
                        articleList = new Gson().fromJson(jsonObjData, ArticleList.class);
                        if (jsonObject.has("errCode")) {
                            articleList.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            articleList.setErrMsg(jsonObject.getString("errMsg"));
                        }

                        // data is parsed a second time, now as an org.json object, so that
                        // ChannelList can be read as raw key-value pairs. If data holds anything
                        // other than a JSON object, this throws JSONException after Gson has
                        // already succeeded, and the call is reported as a JSON failure.
                        JSONObject dataObject = new JSONObject(jsonObjData);
                        if (dataObject.has("ChannelList")) {
                            // getString yields the channel object's JSON text, which getMapForJson
                            // parses once more; if that parse fails, getMapForJson returns null
                            // and null is what gets stored on the list.
                            articleList.setArticleChannelList(getMapForJson(dataObject.getString("ChannelList")));
                        }

                        callback.onSuccess(articleList);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * Turns the top-level entries of a JSON object string into a map without converting nested
     * values. For {"a":1,"b":{"c":2}}, the result maps a to Integer 1 and b to a JSONObject. On
     * any parse error it prints the stack trace and returns null rather than throwing.
     */
    private static HashMap<String, Object> getMapForJson(String jsonStr){
        JSONObject jsonObject ;
        try {
            jsonObject = new JSONObject(jsonStr);

            Iterator<String> keyIter= jsonObject.keys();
            String key;
            Object value ;
            // Declared as HashMap but built as LinkedHashMap, so iterating the result gives the
            // keys in the order keys() returned them.
            HashMap<String, Object> valueMap = new LinkedHashMap<>();
            while(keyIter.hasNext()){
                key = keyIter.next();
                // On Android's org.json, get does not return null for a present key: a JSON null
                // comes back as the JSONObject.NULL sentinel, so every map value is non-null.
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据频道获取文章内容
     */
    public static void getArticleContent(String channelCode, int contentId, final HttpCallback<ArticleDetInfo> callback){

        // channelCode goes in as given while contentId is an int, so only the channel code must be
        // URL-safe.
        String url = "http://app-api.metals-portal.example/content.ashx?channelCode="+channelCode+"&contentid="+ contentId;
        String userMemberId = "";
        // Reads the cookies that userLogin copied into Global; before any login, or if none were
        // saved, the list is null or empty and userMemberId stays "".
        if((Global.getInstance().getCookieList()!=null)&&(Global.getInstance().getCookieList().size()>0)){
            // Only the first cookie is used, in the text form Cookie.toString produces, which is
            // its name=value pair followed by the cookie's attributes.
            userMemberId=String.valueOf(Global.getInstance().getCookieList().get(0));
        }
        // The header is set even when userMemberId is "", so a request made before login sends an
        // empty Cookie header.
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .header("Cookie",userMemberId)
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    ArticleDetInfo articleDetInfo=new ArticleDetInfo();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        articleDetInfo = new Gson().fromJson(jsonObjData, ArticleDetInfo.class);
                        if (jsonObject.has("errCode")) {
                            articleDetInfo.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            articleDetInfo.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(articleDetInfo);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }

            }
        });
    }

    /**
     * 获取企业列表
     */
    public static void getCompanyList(String keyword, String seriesCode, String seriesCategory, int pageSize, int pageIndex, final HttpCallback<CompanyList> callback){

        // Only keyword passes through encodeParam, so free text with spaces or & stays one
        // parameter, while seriesCode and seriesCategory are concatenated as given. This endpoint
        // spells the page keys pagesize and pageindex in lower case.
        String url = "http://app-api.metals-portal.example/ListCompany.ashx?keyword="+encodeParam(keyword)+"&seriesCode="+seriesCode+"&seriesCategory="
                +seriesCategory+"&pagesize="+pageSize+"&pageindex="+pageIndex;
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    CompanyList companyList=new CompanyList();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        companyList = new Gson().fromJson(jsonObjData, CompanyList.class);
                        if (jsonObject.has("errCode")) {
                            companyList.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            companyList.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(companyList);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 获取企业详细信息
     */
    public static void getCompanyInfo(int companyId, final HttpCallback<CompanyInfo> callback){

        // Cookie handling matches getArticleContent: the first cookie from Global, or an empty
        // header before login.
        String url = "http://app-api.metals-portal.example/CompanyInfo.ashx?companyid="+companyId;
        String userMemberId = "";
        if((Global.getInstance().getCookieList()!=null)&&(Global.getInstance().getCookieList().size()>0)){
            userMemberId=String.valueOf(Global.getInstance().getCookieList().get(0));
        }
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .header("Cookie",userMemberId)
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    CompanyInfo companyInfo=new CompanyInfo();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        // This endpoint returns its payload under companyInfo rather than data, so
                        // the Gson model is filled from that key.
                        if(jsonObject.has("companyInfo")) {
                            jsonObjData = jsonObject.getString("companyInfo");
                        }
                        companyInfo = new Gson().fromJson(jsonObjData, CompanyInfo.class);
                        if (jsonObject.has("errCode")) {
                            companyInfo.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            companyInfo.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(companyInfo);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 搜索匹配的文章列表
     */
    public static void searchArticleList(String keyword, int pageSize, int pageIndex, final HttpCallback<ArticleSearchInfo> callback){

        // The keyword is encoded and the paging values are ints; for example a keyword of "Fe Si"
        // goes out as keyword=Fe+Si.
        String url = "http://app-api.metals-portal.example/ArticleSearch.ashx?keyword="+encodeParam(keyword)+"&pagesize="+pageSize+"&pageindex="+pageIndex;
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    ArticleSearchInfo articleSearchInfo=new ArticleSearchInfo();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        articleSearchInfo = new Gson().fromJson(jsonObjData, ArticleSearchInfo.class);
                        if (jsonObject.has("errCode")) {
                            articleSearchInfo.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            articleSearchInfo.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(articleSearchInfo);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 用户登录
     */
    public static void userLogin(String userName, String password, final HttpCallback<UserBaseInfo> callback){

        // A new client is built on each call, and its cookie jar lives only as long as that
        // client, so cookies leave it only through the static cookieList field.
        OkHttpClient loginClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    // Keyed by host name, so cookies are offered back only to the host that set
                    // them, and each save for a host replaces that host's earlier list.
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Keeps the list for this host and also publishes it to cookieList, which
                        // onResponse later copies into Global.
                        cookieStore.put(url.host(), cookies);
                        cookieList = cookies;
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Returns an empty list rather than null for a host it has not seen; on
                        // the one login request the jar is still empty, so no cookies go out with
                        // it.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
        // Both values are encoded, so a password containing & or = stays one parameter; for
        // example p&w=1 goes out as p%26w%3D1.
        String url = "http://app-api.metals-portal.example/signin.ashx?userName="+encodeParam(userName)+"&password="+encodeParam(password);

        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url(url)
                .build();
        loginClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // redact() cuts the URL down to scheme, host and a /... path, dropping the query,
                // so the failure message shows neither the user name nor the password.
                callback.onFailure(e,"http请求失败:"+request.url().redact());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    UserBaseInfo userBaseInfo=new UserBaseInfo();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        // isNull is true both when data is missing and when it is JSON null. In
                        // either case a reply that carries only errCode and errMsg keeps the blank
                        // UserBaseInfo created above and still reaches onSuccess with those fields
                        // set.
                        if (!jsonObject.isNull("data")) {
                            userBaseInfo = new Gson().fromJson(jsonObjData, UserBaseInfo.class);
                        }
                        if (jsonObject.has("errCode")) {
                            userBaseInfo.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            userBaseInfo.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        // Runs before onSuccess so that the callback already sees the cookies in
                        // Global. It runs on every non-empty reply, whatever errCode says, and
                        // copies whatever cookieList holds at that moment, which is null if no
                        // save has ever run.
                        Global.getInstance().setCookieList(cookieList);
                        callback.onSuccess(userBaseInfo);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 提交注册信息
     */
    public static void goToRegister(String step, String email, String password, String firstName, String lastName, String gender, String company,
                                    String telphone, String mobilephone, String country, String alloysSeries, final HttpCallback<RegisterInfo> callback){

        // Every field is encoded, step included, which travels as one more query parameter beside
        // the form fields; a null argument is sent as the text null. The key is spelled telphone,
        // as the parameter is.
        String url = "http://app-api.metals-portal.example/register.ashx?step="+encodeParam(step)+"&email="+encodeParam(email)+"&password="+encodeParam(password)+"&firstname="
                +encodeParam(firstName)+"&lastname="+encodeParam(lastName)+"&gender="+encodeParam(gender)+"&company="+encodeParam(company)+"&telphone="+encodeParam(telphone)+"&mobilephone="+encodeParam(mobilephone)+"&country="+encodeParam(country)+"&alloysSeries="+encodeParam(alloysSeries);
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // As with login, redact() keeps the query, and the password inside it, out of the
                // failure message.
                callback.onFailure(e,"http请求失败:"+request.url().redact());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    RegisterInfo registerInfo=new RegisterInfo();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        registerInfo = new Gson().fromJson(jsonObjData, RegisterInfo.class);
                        if (jsonObject.has("errCode")) {
                            registerInfo.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            registerInfo.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(registerInfo);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 获取国家和地区列表信息
     */
    public static void getCountryList(final HttpCallback<CountryListInfo> callback){

        // A parameterless GET for the country list; no Cookie header is sent.
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url("http://app-api.metals-portal.example/Country.ashx")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    CountryListInfo countryListInfo=new CountryListInfo();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        countryListInfo = new Gson().fromJson(jsonObjData, CountryListInfo.class);
                        if (jsonObject.has("errCode")) {
                            countryListInfo.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            countryListInfo.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(countryListInfo);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 获取产品列表信息
     */
    public static void getProductList(final HttpCallback<AlloysSeriesInfo> callback){

        // Same shape as getCountryList, but aimed at the alloy series endpoint and parsed into
        // AlloysSeriesInfo.
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url("http://app-api.metals-portal.example/AlloysSeries.ashx")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    AlloysSeriesInfo alloysSeries=new AlloysSeriesInfo();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        alloysSeries = new Gson().fromJson(jsonObjData, AlloysSeriesInfo.class);
                        if (jsonObject.has("errCode")) {
                            alloysSeries.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            alloysSeries.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(alloysSeries);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 找回密码
     */
    public static void toFindPassword(String email, final HttpCallback<FerroAlloyNetApiHead> callback){

        // The address is encoded, so a + in it goes out as %2B and a form-decoding server does not
        // read it back as a space.
        String url = "http://app-api.metals-portal.example/findpassword.ashx?email="+encodeParam(email);
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    // This reply is read only as an envelope: no data field is parsed, so head is
                    // non-null whenever onSuccess runs.
                    FerroAlloyNetApiHead head=new FerroAlloyNetApiHead();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        if (jsonObject.has("errCode")) {
                            head.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            head.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(head);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 获取最新版本信息
     */
    public static void getAppNewestVersion(final HttpCallback<AppVersionInfo> callback){

        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url("http://app-api.metals-portal.example/NewsVersion.ashx")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData=response.body().string();
                    AppVersionInfo appVersionInfo=new AppVersionInfo();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonObjData=null;
                        if(jsonObject.has("data")) {
                            jsonObjData = jsonObject.getString("data");
                        }
                        // Without this check, a missing data field would make replaceAll throw
                        // NullPointerException before Gson is reached.
                        if(jsonObjData!=null){
                            // only the keys' "-" (appVersion-android) becomes "_"; the values, links among them, stay
                            jsonObjData=jsonObjData.replaceAll("-(\\w+\"\\s*:)", "_$1");
                        }
                        // A hyphen cannot appear in a Java field name but an underscore can, hence
                        // the rewrite before Gson sees the text. Because \w excludes the hyphen,
                        // only the last hyphen in a key is matched: a key a-b-c becomes a-b_c. A
                        // value "x-y" is left alone, because its closing quote is followed by a
                        // comma or brace, not a colon.
                        appVersionInfo = new Gson().fromJson(jsonObjData, AppVersionInfo.class);
                        if (jsonObject.has("errCode")) {
                            appVersionInfo.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            appVersionInfo.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(appVersionInfo);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

    /**
     * 发送设备信息到服务器
     */
    public static void sendDeviceToServer(String operate, String guid, String deviceType, String deviceAlias, String platformType, String platformVersion, String appVersion, int attachMemberId, final HttpCallback<FerroAlloyNetApiHead> callback){

        // Sent as an application/x-www-form-urlencoded body, so FormBody encodes each value itself
        // and none of them goes through encodeParam. The field names mix lower case (operate,
        // guid) with capitalised ones from DeviceType onward, and the server receives them exactly
        // as written.
        FormBody body =new FormBody.Builder()
                .add("operate",operate)
                .add("guid",guid)
                .add("DeviceType",deviceType)
                .add("DeviceAlias",deviceAlias)
                .add("PlatformType",platformType)
                .add("PlatformVersion",platformVersion)
                .add("AppVersion",appVersion)
                .add("AttachMemberId",attachMemberId+"")
                .build();

        // The only POST in the class: the body above sets the method, and the URL carries no
        // query.
        final Request request = new Request.Builder().header("User-Agent", FerroAlloyNetApiConstant.userAgentValue)
                .url("http://app-api.metals-portal.example/Device.ashx")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e,"http请求失败:"+request.url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // As in toFindPassword, only errCode and errMsg are read, and any data in the
                    // reply is ignored.
                    String responseData=response.body().string();
                    FerroAlloyNetApiHead head=new FerroAlloyNetApiHead();
                    if(!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        if (jsonObject.has("errCode")) {
                            head.setErrCode(jsonObject.getInt("errCode"));
                        }
                        if (jsonObject.has("errMsg")) {
                            head.setErrMsg(jsonObject.getString("errMsg"));
                        }
                        callback.onSuccess(head);
                    }else {
                        callback.onFailure(null, "请求数据为空");
                    }
                } catch (JSONException e) {
                    callback.onFailure(e, "JSON解析时发生异常");
                } catch (IOException e) {
                    callback.onFailure(e, "请求http时发生异常");
                } catch (Exception e) {
                    callback.onFailure(e, "发生未知异常");
                }
            }
        });
    }

}
