/*
 * Holds one banner ad unit id string per screen as public static fields. None of them is final, so
 * any code can reassign an id at run time and every later reader sees the new value.
 */
package com.zalsavel.krishnapradeepias.utilities;

public class AdsIds {

	public static String home_banner_id = "YOUR_HOME_BANNER_AD_UNIT_ID";
	public static String courses_banner_id  ="YOUR_COURSES_BANNER_AD_UNIT_ID";
	public static String lessons_banner_id = "YOUR_LESSONS_BANNER_AD_UNIT_ID";
	/**
	 * The names chapters_banner_id and chapter_banner_id differ only by the plural, and each holds
	 * its own value.
	 */
	public static String chapters_banner_id = "YOUR_CHAPTERS_BANNER_AD_UNIT_ID";
	public static String chapter_banner_id = "YOUR_CHAPTER_BANNER_AD_UNIT_ID";
	public static String chapter_next_banner_id = "YOUR_CHAPTER_NEXT_BANNER_AD_UNIT_ID";
	public static String textviewer_banner_id = "YOUR_TEXTVIEWER_BANNER_AD_UNIT_ID";
	public static String testseries_banner_id = "YOUR_TESTSERIES_BANNER_AD_UNIT_ID";
	public static String take_exam_banner_id = "YOUR_TAKE_EXAM_BANNER_AD_UNIT_ID";
	public static String objectiveexam_banner_id = "YOUR_OBJECTIVEEXAM_BANNER_AD_UNIT_ID";
	public static String objectivetests_banner_id = "YOUR_OBJECTIVETESTS_BANNER_AD_UNIT_ID";
	public static String descriptiveexam_banner_id = "YOUR_DESCRIPTIVEEXAM_BANNER_AD_UNIT_ID";
	public static String descriptivetests_banner_id = "YOUR_DESCRIPTIVETESTS_BANNER_AD_UNIT_ID";
	public static String news_banner_id = "YOUR_NEWS_BANNER_AD_UNIT_ID";
	public static String newsitem_banner_id = "YOUR_NEWSITEM_BANNER_AD_UNIT_ID";
}
