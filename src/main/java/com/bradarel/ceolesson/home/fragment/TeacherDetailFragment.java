package com.bradarel.ceolesson.home.fragment;

/**
 * 讲师简介: the teacher's HTML introduction, passed under "data" (TeacherListBean.content), shown in
 * a WebView exactly as DetailFragment shows a course introduction; an empty introduction hides it.
 */
public class TeacherDetailFragment extends DetailFragment {
}
