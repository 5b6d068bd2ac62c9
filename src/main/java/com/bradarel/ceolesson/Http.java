/*
 * Builds the addresses of the server endpoints the app calls. A base address is read once from the
 * ceo.server system property and joined with fixed paths into constants, while static methods
 * append query parameters to those paths at call time. Callers take a constant or a method's
 * return value and send the request themselves; nothing here opens a connection. Many methods read
 * the current user id from the AppState singleton when called, so their output depends on who is
 * logged in at that moment. Arguments are joined in as given, and a null argument appears as the
 * text null in the query.
 */
package com.bradarel.ceolesson;

import android.text.TextUtils;

public class Http {
	/**
	 * Private, so the class is never instantiated and is used only through its static members.
	 */
	private Http() {
	}

	/**
	 * Evaluated once, when the class is initialized, so a ceo.server value set after that point
	 * has no effect. Without the property, the default host is used. Every path below is appended
	 * after the /ceoAPP/api suffix added here.
	 */
	public final static String ROOT = System.getProperty("ceo.server", "http://203.0.113.1:8810") + "/ceoAPP/api";
	/**
	 * Holds the same string as ROOT, so any URL built from ROOT1 equals the one built from ROOT
	 * with the same path. It must follow ROOT, because Java rejects a forward reference to a
	 * static field in an initializer.
	 */
	public final static String ROOT1 = ROOT;

	public final static String REGIEST = ROOT + "/user/regist.do";
	public final static String ADDBANK = ROOT + "/user/addBank.do";

	public final static String ADVISORLIST = ROOT + "/message/getServiceList.do";
	public final static String LOGIN = ROOT + "/user/login.do";
    public final static String BALANCEPAY=ROOT + "/order/pay_success.do";
    /**
     * The query is already complete, so callers send it unchanged and add no parameters.
     */
    public final static String CHARGEDISCOUNT=ROOT+"/admin/grid.do?mtable=om_discount&order=om_discount.id&filter=om_discount.id >=0&select=*";
    public final static String PAYFREE=ROOT+"/order/payFree.do";
	public final static String THIRDLOGIN = ROOT + "/user/thirdLogin.do";
	public final static String GET_VERIFICATION_CODE = ROOT + "/shortMsg/get_msg_code.do";
	public final static String FIND_PWD = ROOT + "/user/update_user_password_useCode.do";
	public final static String USER_BASE_MESSAGE = ROOT + "/user/get_base_user_info.do";
	public final static String MODIFY_MESSAGE = ROOT + "/user/update_user_info.do";
	public final static String GET_FRIEND_CIRCLE = ROOT + "/friend_circ/query_friend_circle_blog.do";
	public final static String ZAN_FRIEND_CIRCLE = ROOT + "/friend_circ/add_friend_circle_bloglaud.do";
	public final static String ADD_COMMENT_CIRCLE = ROOT + "/friend_circ/add_friend_circle_blogcomment.do";
	public final static String GET_COMMENT_CIRCLE = ROOT + "/friend_circ/query_friend_circle_blogcomment.do";
	public final static String DELETE_PINGLUN = ROOT + "/friend_circ/del_friend_circle_comment.do";
	public final static String DELETE_BLOG = ROOT + "/friend_circ/del_friend_circle_blog.do";
	public final static String GET_CIRCLE_BG = ROOT + "/friend_circ/query_friend_circ_backPic.do";
	public final static String ADD_FRIEND_CIRCLE = ROOT + "/friend_circ/add_friend_circ.do";
	/**
	 * Not final, so any code can reassign it, and readers get whatever value it holds at that
	 * moment.
	 */
	public static String UPDATE_FRIEND = ROOT + "/message/updateFriendInfo.do";
	/**
	 * Ends with uid= and no value, so the caller must append the id directly after it.
	 */
	public static String SEARCH_FRIEND_GROUP = ROOT + "/message/searchByUid.do?uid=";
	public final static String GET_FRIEND = ROOT + "/message/queryFriendList.do";
	/**
	 * Like SEARCH_FRIEND_GROUP, this ends with an open user_id= parameter that the caller
	 * completes.
	 */
	public final static String GET_GOUP = ROOT + "/message/get_user_joined_chat_group_list.do?user_id=";
	public static String GET_FRIEND_DETAIL = ROOT + "/message/queryUserInfo.do";
	public final static String ADD_FRIEND = ROOT + "/user/update_friend_info.do";
	public final static String ADD_FRIEND_REQUEST = ROOT + "/message/friendRequest.do";
	public final static String DELETEFRIEND = ROOT+"/chat/deleteFriend.do";
	public final static String DELETEFRIEND2 = ROOT+"/message/deleteFriend.do";
	/**
	 * The query is fixed at the first page, one item and type 1.
	 */
	public final static String UPDATE_APP = ROOT + "/home/get_apps.do?page=1&page_size=1&type=1";
	public final static String SEARCH_QUESTION = ROOT + "/home/get_page_list.do";
	/**
	 * An absolute address on its own host and port, not built from ROOT, so the ceo.server
	 * property does not change it.
	 */
	public final static String SEARCH_FRIEND_BY_PHONE = "http://203.0.113.2:8086/api/chat/searchAllUserByMobile.do";
	/**
	 * The same endpoint path as SEARCH_FRIEND_BY_PHONE, but resolved against ROOT.
	 */
	public final static String SEARCH_ALL = ROOT + "/chat/searchAllUserByMobile.do";
	public final static String FEED_BACK =  ROOT + "/home/update_page_info.do";
	public final static String DELETE_FRIEND = ROOT + "/user/delete_friend.do";
	public final static String ADD_GROUP_MEMBER = ROOT + "/chat/addMenberToGroupForHuanxin.do";
	public final static String GROUP_MSG_NOT_DISTURB = ROOT + "/message/updateGroupMsgNotDisturb.do";
	public final static String FRIEND_MSG_NOT_DISTURB = ROOT + "/message/updateFriendMsgNotDisturb.do";
	public final static String QUIT_GROUP = ROOT+"/chat/exitMenberToGroupForHuanxin.do";
	public final static String DELETE_GROUP = ROOT + "/chat/deleteGroupToHuanxin.do";
	public final static String DELETE_GROUP_MEMBER = ROOT + "/chat/removeMenberToGroupForHuanxin.do";

	public final static String GET_FRIEND_INFO = ROOT + "/chat/getFriendInfo.do";
	public final static String GET_GROUP_DETAIL = ROOT + "/chat/getGroupInfo.do";
	public static final String CREATE_GROUP = ROOT + "/chat/addGroupToHuanxin.do";
	public static final String SINGLE_CHAT = ROOT + "/chat/ajaxAddUserToHuanXi.do";
	public static final String UPLOAD_HEAD_PIC = ROOT + "/file/upload.do";
	public static final String MY_FRIEND = ROOT + "/user/get_friend_list.do";
	public static final String MODIFY_PWD = ROOT + "/user/update_user_password.do";
	/**
	 * Holds the same string as GET_DT_COUNT further down.
	 */
	public static final String GET_CIRCLE_DYNAMIC = ROOT + "/friend_circ/query_friend_cirle_dynamicMsgCount.do";
	/**
	 * Holds the same string as GET_FRIEND_CIRCLE_DYNAMIC further down.
	 */
	public static final String GET_DT_LIST = ROOT + "/friend_circ/query_friend_cirle_dynamicMsgList.do";
	public static final String SURE_FRIEND_CIRCLE = ROOT + "/friend_circ/add_friend_info.do";
	public static final String UPLOAD_CIRCLE_BG = ROOT + "/friend_circ/update_friend_circle_backpicture.do";
	public static final String MY_ORDER = ROOT + "/order/get_user_order_list.do";
	public static final String MY_ORDER_DAIL = ROOT + "/order/get_order_info.do";
	public static final String MY_CLASS_FRIEND = ROOT + "/course/getStudyPeopleInfo.do";
	public static final String PAY = ROOT + "/order/pay.do";
	public static final String MY_COLLECT = ROOT + "/course/get_course_list.do";
	/**
	 * Not final, with parent_id fixed in the query. Reassigning it changes the value for every
	 * later reader.
	 */
	public static String firstLab = ROOT + "/course/get_course_cate.do?parent_id=3";
	/**
	 * Also not final, so it can be replaced at runtime like firstLab.
	 */
	public static String recommendList = ROOT + "/course/getRecommend.do";
	public static final String MY_COLLECT_CATE = ROOT + "/course/get_course_cate_list.do";
	/**
	 * myCourse builds on this same path by adding uid and type.
	 */
	public static final String MY_COURSE = ROOT + "/order/get_user_course_list.do";
	public static final String GET_FRIEND_ADD_RECORD = ROOT + "/message/queryRequestLog.do";
	public static final String GREEN_FRIEND_REQUEST = ROOT + "/message/addFriend.do";
	public static final String GET_FRIEND_CIRCLE_DYNAMIC = ROOT + "/friend_circ/query_friend_cirle_dynamicMsgList.do";
	public static final String GET_ZAN_LIST = ROOT + "/friend_circ/query_friend_cirle_laudList.do";
	public static final String COLLECT = ROOT + "/course/collect.do";
	public static final String GET_DT_COUNT = ROOT + "/friend_circ/query_friend_cirle_dynamicMsgCount.do";

	/**
	 * This group and the score and bank methods below are built from ROOT1, which gives the same
	 * strings as ROOT.
	 */
	public static final String BALANCERECORD=ROOT1+"/user/query_account_detail.do";
	public static final String MYMONEY=ROOT1+"/user/query_account_blance.do";
	public static final String getAngel = ROOT1+"/course/getAngle.do";
	public static final String VIPLIST=ROOT1+"/user/getVipList.do";

	/**
	 * The user id is passed in here, whereas brainEnterClass reads it from AppState.
	 */
	public static String brainEnter(String userId){
		return ROOT+"/home/isPay.do?userId="+userId;
	}

	/**
	 * The id is read from AppState on each call, so the URL follows the user logged in now.
	 * Calling this before an id is set embeds whatever getUserId returns at that time.
	 */
	public static final String myScore() {
		return ROOT1 + "/score/getmyScore.do?uId="+AppState.getInstance().getUserId();
	}

	public static final String shopList() {
		// The request always asks for page 1 with 1000 items, so the caller gets the whole list in
		// one response.
		return ROOT1 + "/score/getShopList.do?pageNo=1&pageSize=1000";
	}

	public static final String exchangeGoods(String score,String shopId) {
		// Parameters are joined in order uId, score, shopId. For example, score 50 and shopId 9
		// give ...&score=50&shopId=9.
		return ROOT1 + "/score/exchangeShop.do?uId="+AppState.getInstance().getUserId()+"&score="+score+"&shopId="+shopId;
	}

	public static final String recommendShop() {
		return ROOT1 + "/score/getRecommendShop.do?pageNo=1&pageSize=1000";
	}

	public static final String recordList() {
		// The query is fixed at page 1 with 100 entries, so entries past the first hundred are not
		// requested.
		return ROOT1 + "/score/getScoreDetail.do?uId="+AppState.getInstance().getUserId()+"&pageNo=1&pageSize=100";
	}

	public static String carouselList(String type){
		return ROOT1+"/course/pastAdviceList.do?type="+type;
	}

	public static String myBanks(){
		return ROOT+"/user/getBank.do?uId="+ AppState.getInstance().getUserId();
	}

	public static String deleteBank(String bId){
		return ROOT+"/user/deleteBank.do?bId="+bId;
	}

	public static String totalSpend(){
		return ROOT+"/user/getMoneyTotal.do?uId="+AppState.getInstance().getUserId();
	}

	public static String myMadels(String member){
		return ROOT+"/user/getMyMadel.do?member="+member;
	}

	public static String witnessList(String courseId,String cateId){
		// TextUtils.isEmpty is true for both null and "", so courseId wins only when it has text.
		// For example, ("12", "7") gives ?courseId=12 and ("", "7") gives ?cateId=7. The two ids
		// are never sent together.
		if (!TextUtils.isEmpty(courseId)){
			return ROOT+"/course/witnessList.do?courseId="+courseId;
		}else{
			return ROOT+"/course/witnessList.do?cateId="+cateId;
		}
	}

	public static String protocol(String type){
		return ROOT+"/home/payRule.do?type="+type;
	}

	public static String fenrunRecord(String orderType){
		// Combines the stored user id with the order type passed in. It has no default, so a null
		// orderType is sent as orderType=null.
		return ROOT+"/share/fenrunRecord.do?userId="+AppState.getInstance().getUserId()+"&orderType="+orderType;
	}

	public static String totalClass(){
		return ROOT+"/course/allCourse.do";
	}

	public static String getMyInvite(){
		return ROOT+"/code/getInvite.do?uId="+AppState.getInstance().getUserId();
	}

	public static final String myLevel() {
		return ROOT + "/user/getGrade.do?uId="+AppState.getInstance().getUserId();
	}

	public static final String myDependence(String phone) {
		return ROOT + "/user/getDependence.do?phone="+phone;
	}

	public static final String myCourse(String type) {
		// Adds the current user id and the type to the same path as MY_COURSE.
		return ROOT+"/order/get_user_course_list.do?uid="+ AppState.getInstance().getUserId()+"&type="+type;
	}

	public static final String invitation() {
		return ROOT + "/score/invitation.do?uId="+AppState.getInstance().getUserId();
	}

	public static final String shareMembers(){
		return ROOT+"/share/shareMemberList.do?userId="+AppState.getInstance().getUserId();
	}

	public static final String myCoupons(){
		return ROOT+"/home/myCouponList.do?userId="+AppState.getInstance().getUserId();
	}

	public static String sharePlan(String invite){
		return ROOT+"/user/verifyCode.do?uId="+AppState.getInstance().getUserId()+"&invite="+invite;
	}

	public static String brainEnterClass(){
		return ROOT+"/course/isBrain.do?userId="+AppState.getInstance().getUserId();
	}

	public static String liveCenterClasses(String pageNo,String pageSize,String isPopular,String status,String orderType){
		// The type parameter is fixed at 6. The uid comes from getIsLoginUserId rather than
		// getUserId, unlike most methods here. The five arguments are joined in the order given.
		return ROOT+"/course/broadList.do?type=6&pageNo="+pageNo+"&pageSize="+pageSize+"&isPopular="+isPopular+"&status="+status+"&orderType="+orderType+"&uid="+AppState.getInstance().getIsLoginUserId();
	}

	public static String liveCoursePrize(String courseId){
		return ROOT+"/course/likeCourse.do?userId="+ AppState.getInstance().getUserId()+"&courseId="+courseId;
	}

	public static String adviserDetial(String uid){
		return ROOT+"/user/customer_consult.do?uid="+uid;
	}

	//支付密码
	public static final String isSetPayNum(String uid) {
		// Each of these payment-password methods takes the uid as an argument instead of reading
		// it from AppState.
		return ROOT+"/user/isSetPayNumber.do?uid="+uid;
	}

	public static final String firstSetPayNum(String uid) {
		return ROOT+"/user/insertPayNumber.do?uid="+uid;
	}

	public static final String resetPayNum(String uid) {
		return ROOT+"/user/reSetPayNumber.do?uid="+uid;
	}
	
	public static final String myCollect(String uid) {
		return ROOT + "/course/get_user_collect.do?uid="+uid;
	}
	
	public static final String getCommentList(String uid, String blog_id) {
		// Paging is fixed at page 1 with page_size 100.
		return ROOT + "/friend_circ/query_friend_circle_blogcomment.do?uid=" + uid + "&blog_id=" + blog_id + "&page=1&page_size=100";
	}
	
	public static final String createGroup(String group_name, String desc, String adminId, String owner_nickname, String members, String member_nicks) {
		// max_users is fixed at 100. members and member_nicks are single strings, so the caller
		// must join several ids or nicknames into one value first.
		return ROOT + "/message/create_chat_group.do?group_name=" + group_name + "&desc=" + desc + "&adminId=" + adminId + "&&owner_nickname=" + owner_nickname + "&max_users=100&members=" + members + "&member_nicks=" + member_nicks;
	}
	
	public static final String deleteGroup(String group_id) {
		// Sends the current user id along with the group id.
		return ROOT + "/message/delete_chat_group.do?group_id=" + group_id + "&user_id=" + AppState.getInstance().getUserId();
	}
	
	public static  String getGroupDetail(String group_id, String user_id) {
		return ROOT + "/message/get_chat_group_users.do?group_id=" + group_id + "&user_id=" + user_id;
	}
	
	public static final String modityGroupName(String group_id, String user_nick) {
		// Shares an endpoint with modityMyGroupName. This one sets user_nick, while the other sets
		// group_nick, so the parameter name decides which property changes.
		return ROOT + "/message/update_chat_group_message_property.do?user_id=" + AppState.getInstance().getUserId() + "&group_id=" + group_id + "&user_nick=" + user_nick;
	}
	
	public static final String modityMyGroupName(String group_id, String group_nick) {
		return ROOT + "/message/update_chat_group_message_property.do?user_id=" + AppState.getInstance().getUserId() + "&group_id=" + group_id + "&group_nick=" + group_nick;
	}
	
	public static String addGroupMember(String group_id, String u_id) {
		// Adds one user per call, so adding several members takes one request each.
		return ROOT + "/message/add_single_user_to_chat_group.do?group_id=" + group_id + "&u_id=" + u_id;
	}

	public static String deleteGroupMember(String group_id, String user_id) {
		return ROOT + "/message/remove_single_user_from_chat_group.do?group_id=" + group_id + "&user_id=" + user_id;
	}

	public static final String add_comment_circle(String uid, String blog_id, String content, String str1) {
		// Shares an endpoint with huifu_comment_circle. A plain comment sends no comment_id.
		return ROOT + "/friend_circ/add_friend_circle_blogcomment.do?uid="+uid+"&blog_id="+blog_id+"&content="+content+"&str1="+str1;
	}

	public static final String huifu_comment_circle(String uid, String blog_id, String content, String huifuId, String str1) {
		// The same call as add_comment_circle plus comment_id, which carries the huifuId argument.
		return ROOT + "/friend_circ/add_friend_circle_blogcomment.do?uid="+uid+"&blog_id="+blog_id+"&content="+content+"&comment_id="+huifuId+"&str1="+str1;
	}

	public static final String teacherList(String course_cate_id, String course_id) {
		return ROOT + "/course/get_teacher_list2.do?course_cate_id="+course_cate_id+"&course_id="+course_id;
	}

	public static final String teacherDetail(String teacher_id) {
		return ROOT + "/course/get_teacher_info.do?teacher_id="+teacher_id;
	}
	
	public static final String serialList(String uid, String parent_id, String order_type, String teacher_id, String keyword, String collect_uid, String page, String page_size) {
		// All eight parameters are always appended, even when empty. For example, an empty keyword
		// is sent as keyword= with no value.
		return ROOT + "/course/get_course_cate_list.do?parent_id=" + parent_id + "&uid=" + uid + "&order_type=" + order_type + "&teacher_id=" + teacher_id + "&keyword=" + keyword + "&collect_uid=" + collect_uid + "&page=" + page + "&page_size=" + page_size;
	}

	public static final String videoList(String page, String page_size, String course_cate_id, String teacher_id, String course_id, String cate_id) {
		// Like serialList, every filter is sent whether or not it has a value, with cate_id last.
		return ROOT + "/course/get_video_list.do?page=" + page + "&page_size=" +page_size+ "&course_cate_id=" + course_cate_id + "&teacher_id=" + teacher_id + "&course_id=" + course_id+"&cate_id="+cate_id;
	}
	
	public static String courseDetail(String uid, String course_id) {
		return ROOT + "/course/get_course_info.do?course_id=" + course_id + "&uid=" + uid;
	}
	
	public static String courseList(String order_type, String cate_id, String keyword, String teacher_id, String collect_uid, String parent_id) {
		// Six-argument overload. The one-argument courseList below sends only teacher_id.
		return ROOT + "/course/get_course_list.do?order_type=" + order_type + "&cate_id=" + cate_id + "&keyword=" + keyword + "&teacher_id=" + teacher_id + "&collect_uid=" + collect_uid + "&parent_id=" + parent_id;
	}

	public static String mbaCourseList(String page, String page_size, String order_type, String parent_id) {
		// The uid comes from getIsLoginUserId and is appended last.
		return ROOT + "/course/get_course_list.do?order_type=" + order_type + "&page=" + page + "&page_size=" + page_size + "&parent_id=" + parent_id + "&uid=" + AppState.getInstance().getIsLoginUserId();
	}

	public static String courseList(String teacher_id) {
		return ROOT + "/course/get_course_list.do?teacher_id=" + teacher_id;
	}

	public static String getAd(String type) {
		return ROOT + "/home/get_ads.do?type=" + type;
	}
	
	public static String collectSerial(String uid, String course_cate_id, String course_id) {
		// The parameter order in the query is uid, course_id, course_cate_id, which differs from
		// the argument order.
		return ROOT + "/course/collect.do?uid=" + uid + "&course_id=" + course_id + "&course_cate_id=" + course_cate_id;
	}
	
	public static String cancleCollect(String uid, String course_cate_id, String course_id) {
		// Uses the same parameter layout as collectSerial, on the del_collect path.
		return ROOT + "/course/del_collect.do?uid=" + uid + "&course_id=" + course_id + "&course_cate_id=" + course_cate_id;
	}
	
	public static String serialDetail(String uid, String course_cate_id) {
		// uid is appended only when it is non-null and non-empty. For example, ("5", "8") gives
		// course_cate_id=8&uid=5, while (null, "8") gives course_cate_id=8 alone.
		if (!TextUtils.isEmpty(uid)) {
			return ROOT + "/course/get_course_cate_info.do?course_cate_id=" + course_cate_id + "&uid="+uid;
		} else {
			return ROOT + "/course/get_course_cate_info.do?course_cate_id=" + course_cate_id;
		}
	}

	public static final String mvSerial(String parent_id) {
		return ROOT + "/course/get_course_cate_list.do?parent_id="+parent_id;
	}
	
	public static final String mvSecondSerial(String cate_id) {
		return ROOT + "/course/get_course_type_list.do?cate_id="+cate_id;
	}
	
	public static final String classRate(String course_id, String page) {
		// Only the page varies; page_size is fixed at 30 per request.
		return ROOT + "/course/get_comment_list.do?course_id="+course_id+"&page="+page+"&page_size=30";
	}
	
	public static final String mvClassTotal(String uid,String parent_id, String order_type, String cate_id, String page, String page_size, String min_price, String max_price, String type_id) {
		// Both branches send the same eight filters, and uid is added last only when it has text.
		if (!TextUtils.isEmpty(uid)) {
			return ROOT + "/course/get_studycourse_list.do?cate_id=" + cate_id + "&order_type=" + order_type + "&page=" + page + "&page_size=" + page_size
					+ "&min_price=" + min_price + "&max_price=" + max_price + "&parent_id=" + parent_id + "&type_id=" + type_id + "&uid=" + uid;
		} else {
			return ROOT + "/course/get_studycourse_list.do?cate_id=" + cate_id + "&order_type=" + order_type + "&page=" + page + "&page_size=" + page_size
					+ "&min_price=" + min_price + "&max_price=" + max_price + "&parent_id=" + parent_id + "&type_id=" + type_id;
		}
	}

	public static String teacherCourList(String pageNo, String pageSize) {
		return ROOT + "/course/get_teachers_list.do?pageNo=" + pageNo + "&pageSize=" + pageSize;
	}
	
	public static final String mvChapterList(String cate_id, String course_id) {
		// Like mbaCourseList, this reads getIsLoginUserId rather than getUserId.
		return ROOT + "/course/get_type_video_list.do?course_id="+course_id+"&cate_id="+cate_id+"&uid="+AppState.getInstance().getIsLoginUserId();
	}
	
	public static final String userProtrol(String type_id) {
		return ROOT + "/home/get_page_list.do?type_id="+type_id;
	}
	
	public static final String searchAll(String mobile) {
		return ROOT + "/message/searchAllUserByMobile.do?mobile="+mobile;
	}
	
	public static final String courseRate(String uid, String course_id, String comment_rating, String content) {
		// The comment text goes straight into the query as content, the same way as the other
		// arguments.
		return ROOT + "/course/comment.do?uid="+uid+"&course_id="+course_id+"&comment_rating="+comment_rating+"&content="+content;
	}

	public static final String delCode(String code) {
		return ROOT + "/order/del_order.do?code="+code;
	}

	public static final String backOrder(String code, String uid, String charge_back_reason) {
		// The refund reason is sent as charge_back_reason.
		return ROOT + "/order/charge_back.do?code="+code+"&uid="+uid+"&charge_back_reason="+charge_back_reason;
	}
	
	public static final String cancleBackOrder(String code, String uid) {
		return ROOT + "/order/cancel_charge_back.do?code="+code+"&uid="+uid;
	}
	
	public static final String getPriceDur(String parent_id) {
		return ROOT + "/course/get_price_config.do?parent_id="+parent_id;
	}
	
	public static final String searchClass(String uid, String keyword, String page, String page_size) {
		// Follows the same rule as serialDetail: an empty or null uid is left out of the query
		// entirely.
		if (!TextUtils.isEmpty(uid)) {
			return ROOT + "/course/search_content_byKey.do?keyword="+keyword+"&page="+page+"&page_size="+page_size + "&uid=" + uid;
		} else {
			return ROOT + "/course/search_content_byKey.do?keyword="+keyword+"&page="+page+"&page_size="+page_size;
		}
	}
	
	public static final String getLiveRoom(String course_id) {
		return ROOT + "/course/get_broad_detail.do?course_id="+course_id;
	}

	public static String getProfitTotal(){
		return ROOT+"/user/getProfitTotal.do?uId="+AppState.getInstance().getUserId();
	}

	public static String isBuyAngle(String cId){
		return ROOT+"/course/isAngle.do?userId="+AppState.getInstance().getUserId()+"&cId="+cId;
	}

	public static String isInvite(){
		// The phone parameter is filled from AppState's user name, not from the user id.
		return ROOT+"/user/getStatus.do?phone="+AppState.getInstance().getUserName();
	}

	public static String getTotalCount(){
		return ROOT+"/user/getTotalCount.do?uId="+AppState.getInstance().getUserId();
	}

	public static String memberList(){
		return ROOT+"/user/memberList.do?uId="+AppState.getInstance().getUserId();
	}

	public static String withdrawalsMoney(String money,String name,String bankName,String bankNo,String type){
		// Five arguments plus the stored user id. uId goes between bankNo and type, not at the
		// end.
		return ROOT+"/withdraw/withdrawMoney.do?money="+money+"&name="+name+"&bankName="+bankName+"&bankNo="+bankNo+"&uId="+AppState.getInstance().getUserId()+"&type="+type;
	}
	public static String withdrawalsDetail(String type){
		// Uses the same stored id as withdrawalsMoney, with only the type passed in.
		return ROOT+"/withdraw/getWithdrawDetail.do?uId="+AppState.getInstance().getUserId()+"&type="+type;
	}

	public static final String dashang(String money,String type,String cId,String password) {
		// The payment password argument is sent in the query string as payPwd, after the amount,
		// type and cId.
		return ROOT + "/user/updateBanlance.do?uId="+AppState.getInstance().getUserId()+"&money="+money+"&type="+type+
				"&cId="+cId+"&payPwd="+password;
	}

	public static String enterEnglish(String type,String courseId,int pageNo,int pageSize){
		// pageNo and pageSize are ints, so they are joined in as decimal text. For example, 2 and
		// 20 give &pageNo=2&pageSize=20.
		return ROOT+"/course/enterClass.do?type="+type+"&courseId="+courseId+"&pageNo="+pageNo+"&pageSize="+pageSize;
	}

	public static String isVip(){
		// Like most methods here, this reads the current user id when called, so the URL reflects
		// the user logged in at that moment.
		return ROOT+"/user/isVIP.do?uId="+AppState.getInstance().getUserId();
	}

}
