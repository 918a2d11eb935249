package com.dornenor.learning.network;

import d.g.c.g_2;
import d.g.c.m;

import h.b0;
import h.d0;

import k.q.a_2;
import k.q.c_2;
import k.q.e_2;
import k.q.f_2;
import k.q.i_2;
import k.q.k_2;
import k.q.o;
import k.q.p;
import k.q.s;
import k.q.t;

public interface SamsApi {

    @o("student/login/")
    @e_2
    k.b_2<Object> login(
            @c_2("username") String username,
            @c_2("password") String password
    );

    @f_2("student/basicdetails/{accountId}")
    k.b_2<m> getStudentDetails(
            @i_2("Authorization") String bearerToken,
            @s("accountId") String accountId
    );

    @p("student/basicdetails/{accountId}")
    @k_2({"Content-Type: application/json"})
    k.b_2<Object> updateStudentDetails(
            @i_2("Authorization") String bearerToken,
            @s("accountId") String accountId,
            @a_2 b0 body
    );

    // Leading slash: resolved against the host root, not the api/v1 path
    @o("/support/errRep/")
    @k_2({"Content-Type: application/json"})
    k.b_2<Integer> reportError(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @o("student/enterMarks/")
    @k_2({"Content-Type: application/json"})
    k.b_2<d0> submitMarks(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @f_2("student/enterMarks/")
    @k_2({"Content-Type: application/json"})
    k.b_2<m> getEnteredMarks(
            @t("class_name") String class_name,
            @t("intv") String num,
            @i_2("Authorization") String bearerToken
    );

    @f_2("student/result_list/")
    @k_2({"Content-Type: application/json"})
    k.b_2<g_2> getResultList(
            @i_2("Authorization") String bearerToken
    );

    @p("student/updatePassword/{accountId}")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> updatePassword(
            @i_2("Authorization") String bearerToken,
            @s("accountId") String accountId,
            @a_2 b0 body
    );

    @o("student/create/")
    @k_2({"Content-Type: application/json"})
    k.b_2<d0> createStudent(
            @a_2 b0 body
    );

    @o("student/check/")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> checkStudent(
            @a_2 b0 body
    );

    @o("student/refresh/")
    k.b_2<Object> refreshToken(
            @a_2 b0 body
    );

    @o("student/fcmToken/")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> updateFcmToken(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @f_2("syllabus/getClasses")
    @k_2({"Content-Type: application/json"})
    k.b_2<g_2> getClasses();

    @f_2("syllabus/subjects/{username}")
    k.b_2<g_2> getSubjects(
            @s("username") String username
    );

    @f_2("syllabus/getCount/{subject}")
    k.b_2<m> getCount(
            @i_2("Authorization") String bearerToken,
            @s("subject") String subject
    );

    @f_2("syllabus/getOrd")
    k.b_2<m> getOrderByChapter(
            @t("subject") String subject,
            @t("chapter") String chapter,
            @i_2("Authorization") String bearerToken
    );

    @o("syllabus/getOrd")
    k.b_2<String> getOrder(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @f_2("syllabus/getChapRes")
    k.b_2<g_2> getChapterResources(
            @i_2("Authorization") String bearerToken,
            @t("sub") String subject
    );

    @f_2("syllabus/chapters/{subject}")
    k.b_2<g_2> getChapters(
            @i_2("Authorization") String bearerToken,
            @s("subject") String subject
    );

    @f_2("syllabus/getRes")
    k.b_2<g_2> getResources(
            @i_2("Authorization") String bearerToken,
            @t("id") int id
    );

    @o("syllabus/getSyllabuses/")
    @k_2({"Content-Type: application/json"})
    k.b_2<g_2> getSyllabuses(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @f_2("syllabus/ppapCS/")
    k.b_2<m> getPpapCs(
            @i_2("Authorization") String bearerToken,
            @t("cs_id") String cs_id,
            @t("ch_no") String ch_no,
            @t("order") String order
    );

    @o("syllabus/ppap/{subjects}/{chapters}/{orders}")
    @k_2({"Content-Type: application/json"})
    k.b_2<m> getPpap(
            @i_2("Authorization") String bearerToken,
            @s("subjects") String subjects,
            @s("chapters") String chapters,
            @s("orders") String orders,
            @a_2 b0 body
    );

    @f_2("syllabus/thumbnail/{syllabus}")
    k.b_2<g_2> getSyllabusThumbnail(
            @i_2("Authorization") String bearerToken,
            @s("syllabus") String syllabus
    );

    @f_2("timetable/schedule")
    k.b_2<g_2> getTimetable(
            @i_2("Authorization") String bearerToken,
            @t("date") String date
    );

    @f_2("student/getRanking/")
    @k_2({"Content-Type: application/json"})
    k.b_2<m> getRanking(
            @t("class_name") String class_name,
            @i_2("Authorization") String bearerToken
    );

    @f_2("student/getSubRanking/")
    k.b_2<g_2> getSubRanking(
            @t("class_no") String class_no,
            @i_2("Authorization") String bearerToken
    );

    @f_2("student/videoAccess")
    @k_2({"Content-Type: application/json"})
    k.b_2<m> getVideoAccess(
            @i_2("Authorization") String bearerToken,
            @t("cls") String cls,
            @t("sub") String sub,
            @t("chap") String chap
    );

    @f_2("tests/testPapers/{subject}")
    k.b_2<g_2> getTestPapers(
            @i_2("Authorization") String bearerToken,
            @s("subject") String subject
    );

    @f_2("tests/testPaper/{testid}")
    k.b_2<m> getTestPaper(
            @i_2("Authorization") String bearerToken,
            @s("testid") String testid
    );

    @o("student/testRes/")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> submitTestResponse(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @o("student/testRep/")
    @k_2({"Content-Type: application/json"})
    k.b_2<g_2> submitTestReport(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @f_2("student/freeVids/")
    k.b_2<g_2> getFreeVideos(
            @i_2("Authorization") String bearerToken
    );

    @o("student/qrLogin/")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> qrLogin(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @o("student/devData/")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> postDeviceData(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @o("student/chlngData/")
    @k_2({"Content-Type: application/json"})
    k.b_2<Integer> postChallengeData(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @o("student/chlngUpdate/")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> updateChallenge(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @f_2("student/chlngData/")
    @k_2({"Content-Type: application/json"})
    k.b_2<m> getChallengeData(
            @i_2("Authorization") String bearerToken,
            @t("pnl") String pnl,
            @t("results") String results,
            @t("page") String page
    );

    @f_2("student/chlngSection/")
    @k_2({"Content-Type: application/json"})
    k.b_2<m> getChallengeSection(
            @i_2("Authorization") String bearerToken
    );

    @f_2("sessions/live/getLC")
    k.b_2<m> getLiveClasses(
            @i_2("Authorization") String bearerToken
    );

    @p("student/viewTime/")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> updateViewTime(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @f_2("student/viewTime/")
    @k_2({"Content-Type: application/json"})
    k.b_2<m> getViewTime(
            @i_2("Authorization") String bearerToken,
            @t("dates") String dates,
            @t("subjects") String subjects
    );

    @o("student/chlngRes/")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> submitChallengeResponse(
            @i_2("Authorization") String bearerToken,
            @a_2 b0 body
    );

    @f_2("student/forgetPassword")
    @k_2({"Content-Type: application/json"})
    k.b_2<String> forgetPassword(
            @t("number") String number
    );

    @f_2("student/getNonce")
    k.b_2<String> getNonce(
            @i_2("Authorization") String bearerToken
    );
}
