/*
 * Declares the Dagger component that fills @Inject members of objects the app has already created:
 * screens, fragments, custom views and a build-info holder. It also exposes two provision methods
 * for direct lookups. Dagger generates the implementation at compile time, resolving each
 * requested type from AppModule, ActivityModule or the provision methods of the AppDependencies
 * instance supplied when the component is built. Each inject overload names one concrete type, so
 * the argument's compile-time type at the call site picks which generated injector runs.
 * @Singleton bindings are created once per component instance, so objects injected through
 * different component instances do not share them.
 */
package app.injection.component;

import app.data.DataManager;
import co.valmera.app.ValmeraBuildInfo;
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity;
import co.valmera.app.ui.base.BaseActivity;
import co.valmera.app.ui.common.aboutus.CommonRefreshWebViewActivity;
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity;
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity;
import co.valmera.app.ui.common.chat.chatwindow.ShowAllFiltersActivity;
import co.valmera.app.ui.common.chat.contacts.ChatContactsActivity;
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity;
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity;
import co.valmera.app.ui.common.chatV2.options.CategoryActivity;
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity;
import co.valmera.app.ui.common.checkUser.CheckUserActivity;
import co.valmera.app.ui.common.counselling.CounsellingActivity;
import co.valmera.app.ui.common.creditmanagement.CreditManagementActivity;
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity;
import co.valmera.app.ui.common.customgrading.CustomGradingActivity;
import co.valmera.app.ui.common.deeplink.DeepLinkActivity;
import co.valmera.app.ui.common.deeplink.NotificationLandingActivity;
import co.valmera.app.ui.common.dynamicscreen.DynamicScreenActivity;
import co.valmera.app.ui.common.edituserprofile.EditUserProfile;
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity;
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity;
import co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment;
import co.valmera.app.ui.common.freeresources.studymaterial.folderdetail.FolderDetailActivity;
import co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity;
import co.valmera.app.ui.common.liveClasses.courseList.CourseListLiveActivity;
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity;
import co.valmera.app.ui.common.loginV2.OtpFragment;
import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity;
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity;
import co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity;
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity;
import co.valmera.app.ui.common.notifications.landing.LandingActivity;
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity;
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity;
import co.valmera.app.ui.common.offline.download.OfflineDownloadFilesActivity;
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity;
import co.valmera.app.ui.common.otp.OtpActivity;
import co.valmera.app.ui.common.profile.EditProfileActivity;
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity;
import co.valmera.app.ui.common.registrationtutor.AfterTutorSignupActivity;
import co.valmera.app.ui.common.selectcontacts.SelectContactsFragment;
import co.valmera.app.ui.common.settings.SettingsActivity;
import co.valmera.app.ui.common.signup.SignUpActivityV2;
import co.valmera.app.ui.common.signup.SignupActivity;
import co.valmera.app.ui.common.signupType.SignUpTypeActivity;
import co.valmera.app.ui.common.splash.KSplashActivity;
import co.valmera.app.ui.common.surveymonkey.SMSurveyActivity;
import co.valmera.app.ui.common.userprofile.UserProfileActivity;
import co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity;
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity;
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity;
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity;
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity;
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity;
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity;
import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity;
import co.valmera.app.ui.common.videostore.categoryListing.CategoryListingActivity;
import co.valmera.app.ui.common.videostore.courseListing.CourseListingActivity;
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity;
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity;
import co.valmera.app.ui.common.videostore.editCourse.subcategorySelection.MultiItemSelectActivity;
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity;
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity;
import co.valmera.app.ui.common.videostore.recommendCourse.selectReceipt.RecommendReceiptActivity;
import co.valmera.app.ui.common.videostore.subjectiveTest.UploadAnswerSheetActivity;
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity;
import co.valmera.app.ui.common.zoom.ZoomWebViewActivity;
import co.valmera.app.ui.live.GoLiveActivity;
import co.valmera.app.ui.parent.home.ParentHomeActivity;
import co.valmera.app.ui.parent.linkstudent.SearchStudentActivity;
import co.valmera.app.ui.student.attendance.StudentAttendanceFragment;
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity;
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity;
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity;
import co.valmera.app.ui.student.cms.question.SingleQuesFragment;
import co.valmera.app.ui.student.cms.report.TestReportActivity;
import co.valmera.app.ui.student.cms.solutions.SolutionsActivity;
import co.valmera.app.ui.student.cms.taketest.TestTakingActivity;
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity;
import co.valmera.app.ui.student.dashboard.StudentDashboardFragment;
import co.valmera.app.ui.student.home.StudentHomeActivity;
import co.valmera.app.ui.student.payfee.PayFeeActivity;
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity;
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity;
import co.valmera.app.ui.tutor.attendance.AttendanceActivity;
import co.valmera.app.ui.tutor.attendance.viewmark.AttendanceFragment;
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity;
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity;
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.EditHomeworkActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity;
import co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity;
import co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity;
import co.valmera.app.ui.tutor.batchdetails.settings.batchTabsSettings.BatchTabsSettingsActivity;
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity;
import co.valmera.app.ui.tutor.batchdetails.students.BatchStudentFragment;
import co.valmera.app.ui.tutor.batchdetails.students.RequestedStudentsActivity;
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment;
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity;
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity;
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addmanually.AddContactManuallyActivity;
import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity;
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails;
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType;
import co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp;
import co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory;
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing;
import co.valmera.app.ui.tutor.couponManagement.couponSelectedCourses.CouponSelectedCourses;
import co.valmera.app.ui.tutor.couponManagement.couponShare.CouponShare;
import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails;
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection;
import co.valmera.app.ui.tutor.couponManagement.couponUsageDetails.CouponUsageDetails;
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails;
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon;
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity;
import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment;
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity;
import co.valmera.app.ui.tutor.createbatch.selectitem.SelectActivity;
import co.valmera.app.ui.tutor.createbatch.selectstudents.SelectStudentsFragment;
import co.valmera.app.ui.tutor.createclass.CreateClassActivity;
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity;
import co.valmera.app.ui.tutor.createtest.CreateTestActivity;
import co.valmera.app.ui.tutor.createtest.assignTest.AssignTestToStudentsActivity;
import co.valmera.app.ui.tutor.createtest.selectchapter.SelectChapterFragment;
import co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicFragment;
import co.valmera.app.ui.tutor.createtest.testtimings.TestTimingsFragment;
import co.valmera.app.ui.tutor.createtest.testtype.TestTypeFragment;
import co.valmera.app.ui.tutor.deleteuser.DeleteUserActivity;
import co.valmera.app.ui.tutor.editstudentparent.EditStudentParentActivity;
import co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity;
import co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity;
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity;
import co.valmera.app.ui.tutor.enquiry.details.history.EnquiryHistoryActivity;
import co.valmera.app.ui.tutor.enquiry.edit.EditEnquiryActivity;
import co.valmera.app.ui.tutor.enquiry.enterdetails.EnquiryDetailsFragment;
import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity;
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterActivity;
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity;
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesActivity;
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity;
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity;
import co.valmera.app.ui.tutor.feemanagement.feerecord.studentlist.StudentListActivity;
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment;
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.PaymentSettingsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.caretaker.CaretakerSettingsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.notifications.PaymentNotificationsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.structures.StructuresSettingsActivity;
import co.valmera.app.ui.tutor.feemanagement.settings.taxdetails.TaxDetailsActivity;
import co.valmera.app.ui.tutor.feemanagement.structure.FeeStructureActivity;
import co.valmera.app.ui.tutor.feemanagement.structure.installments.EditInstallmentActivity;
import co.valmera.app.ui.tutor.feemanagement.structure.installments.StructureInstallmentsActivity;
import co.valmera.app.ui.tutor.feemanagement.students.list.PaymentStudentsFragment;
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity;
import co.valmera.app.ui.tutor.feemanagement.unpaid.UnpaidFragment;
import co.valmera.app.ui.tutor.feemanagement.upcoming.UpcomingFragment;
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity;
import co.valmera.app.ui.tutor.grow.videos.MyVideosActivity;
import co.valmera.app.ui.tutor.home.HomeActivity;
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity;
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment;
import co.valmera.app.ui.tutor.home.dashboard.DashboardFragment;
import co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity;
import co.valmera.app.ui.tutor.home.timetable.list.TimeTableFragment;
import co.valmera.app.ui.tutor.referearn.ReferEarnActivity;
import co.valmera.app.ui.tutor.signups.SignUpsActivity;
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity;
import co.valmera.app.ui.tutor.studentDetails.StudentDetailsActivity;
import co.valmera.app.ui.tutor.studentDetails.addparent.AddParentFromContactsActivity;
import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity;
import co.valmera.app.ui.tutor.testdetails.editmarks.EditTestMarksFragment;
import co.valmera.app.ui.tutor.testdetails.stats.TestStatsFragment;
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity;
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment;

import dagger.Component;
import javax.inject.Singleton;

import app.injection.module.ActivityModule;
import app.injection.module.AppModule;
import app.ui.common.account.AccountView;
import app.ui.common.batches.BatchesListView;
import app.ui.common.batches.BatchesSelectView;
import app.ui.common.chat.details.ChatDetailsView;
import app.ui.common.live.LiveView;
import app.ui.common.profile.ProfileFragment;
import app.ui.common.profile.info.ProfileView;
import app.ui.student.payments.PaymentsView;
import app.ui.common.profile.reports.ReportsView;
import app.ui.common.profile.settings.SettingsView;
import app.ui.common.profile.videos.VideosView;
import app.ui.common.profile.wallet.balance.BalanceView;
import app.ui.common.quiz.QuizView;
import app.ui.common.resources.ResourceListView;
import app.store.StoreView;
import app.store.StoreFragment;
import app.wellenia.presenter.WelleNiaFragment;
import app.ui.common.store.listing.filters.FiltersView;
import app.ui.common.store.listing.grid.ItemGridView;
import app.ui.common.store.listing.items.ItemsView;
import app.ui.common.store.purchase.PurchaseView;
import app.ui.parent.shared.activity.ActivityLogView;
import app.ui.parent.shared.resources.ResourceView;
import app.ui.student.exams.results.ResultsView;
import app.ui.tutor.batches.BatchesView;
import app.ui.tutor.batchdetails.attendance.students.StudentAttendanceView;
import app.ui.tutor.batchdetails.events.EventsView;
import app.ui.tutor.batchdetails.homework.HomeworkListView;
import app.ui.tutor.batchdetails.homework.views.HomeworkView;
import app.ui.tutor.batchdetails.overview.OverviewView;
import app.ui.tutor.batchdetails.tests.TestsView;
import app.batch.timetable.TimetableView;
import app.ui.tutor.dashboard.DashboardView;
import app.ui.tutor.grow.templates.VideoTemplateView;
import app.ui.tutor.insights.stats.StatsView;
import app.ui.tutor.notices.announcements.AnnouncementDetailsView;
import app.ui.tutor.notices.announcements.AnnouncementsView;

/**
 * Members-injection entry points for the app's screens and views.
 */
@Singleton
@Component(dependencies = AppDependencies.class, modules = {AppModule.class, ActivityModule.class})
public interface AppComponent {

    // Returns the DataManager binding without needing an injection target. Only provision methods
    // declared on AppDependencies are visible to this graph, so a DataManager bound inside that
    // dependency but not exposed by one of its methods cannot satisfy this. If the binding is
    // @Singleton-scoped, repeated calls on one component return the same object; if it is
    // unscoped, each call runs its provider again. A type bound twice across the two modules and
    // the dependency is a compile-time error.
    DataManager getDataManager();

    // Fills only members declared on BaseActivity and its superclasses. Overloads are resolved by
    // compile-time type, so an activity passed through a reference typed as BaseActivity lands
    // here even when a more specific overload exists, and @Inject fields declared on the subclass
    // stay null. Pass the concrete type to reach its own overload.
    void inject(BaseActivity baseActivity);

    // Dagger does not construct the target of a members-injection method. The caller creates the
    // build-info object and passes it in, and its @Inject fields remain null until this call
    // returns, so any read of them must come after it.
    void inject(ValmeraBuildInfo valmeraBuildInfo);

    // Fragments follow the same rule as activities: the instance exists before injection. Dagger
    // cannot write private fields, so a new @Inject field on this or any other target must be
    // package-private or wider, or the component fails to compile.
    void inject(UpgradeProTutorFragment upgradeProTutorFragment);

    void inject(UserProfileActivity userProfileActivity);

    void inject(EditProfileActivity editProfileActivity);

    // Dagger ignores parameter names such as chatsActivity; only the declared type
    // ChatsListFragment selects the injector.
    void inject(ChatsListFragment chatsActivity);

    // Calling inject twice on one instance reassigns every injected field. Unscoped bindings then
    // yield new objects that replace those from the first call, while @Singleton bindings hand
    // back the same ones.
    void inject(ChatWindowActivity chatWindowActivity);

    void inject(ShowAllFiltersActivity showAllFiltersActivity);

    void inject(CreateBroadcastActivity createBroadcastActivity);

    void inject(SelectRecipientActivity selectRecipientActivity);

    void inject(CategoryActivity categoryActivity);

    void inject(CheckUserActivity checkUserActivity);

    // OtpFragment and OtpActivity on the next overload are separate types with separate injectors.
    // Injecting one never fills the other's fields, even if one hosts the other.
    void inject(OtpFragment otpActivity);

    void inject(OtpActivity otpActivity);

    void inject(SignupActivity signupActivity);

    // SignupActivity and SignUpActivityV2 are distinct types, so each needs its own overload.
    // Removing one either breaks its call site at compile time or, if a supertype overload such as
    // BaseActivity's still matches, silently injects only the supertype members.
    void inject(SignUpActivityV2 self);

    void inject(SignUpTypeActivity signUpTypeActivity);

    void inject(AfterTutorSignupActivity afterTutorSignupActivity);

    void inject(SmsRechargeActivity smsRechargeActivity);

    // Every overload and provision method shares one graph. A @Singleton-scoped DataManager
    // injected into KSplashActivity is therefore the same object getDataManager returns from the
    // same component.
    void inject(KSplashActivity splashActivity);

    void inject(DeepLinkActivity deepLinkActivity);

    // Only CreateBatchActivity's own members are filled here. BatchInfoFragment and
    // SelectStudentsFragment from the createbatch package are separate types with their own
    // overloads and are not reached by this call.
    void inject(CreateBatchActivity createBatchActivity);

    void inject(AddEditParentActivity editStudentActivity);

    void inject(EditStudentParentActivity editStudentParentActivity);

    void inject(DeleteUserActivity deleteUserActivity);

    void inject(UpdateClassActivity updateClassActivity);

    void inject(SearchStudentActivity searchClassActivity);

    // If HomeActivity extends BaseActivity, this overload also fills the inherited BaseActivity
    // members, superclass members first as JSR-330 requires. A separate inject(BaseActivity) call
    // on the same instance is then not needed.
    void inject(HomeActivity homeActivity);

    void inject(DashboardFragment dashboardFragment);

    void inject(BatchStudentFragment batchStudentFragment);

    void inject(SelectActivity selectActivity);

    void inject(SelectTopicFragment selectTopicFragment);

    void inject(SelectChapterFragment selectChapterFragment);

    void inject(BatchDetailsActivity batchDetailsActivity);

    void inject(UpdateBatchActivity updateBatchActivity);

    void inject(StudentsFragment addedStudentsFragment);

    void inject(SelectStudentsFragment selectStudentActivity);

    void inject(BatchInfoFragment batchInfoFragment);

    // The enquiry types, from this list through EnquiryDetailsFragment, each carry their own
    // overload. A new screen added to that flow needs a matching line here, or its @Inject members
    // are never set.
    void inject(EnquiriesActivity enquiriesActivity);

    void inject(AddEnquiryActivity addEnquiryActivity);

    void inject(SelectContactsFragment selectStudentActivity);

    void inject(AddContactManuallyActivity addContactManuallyActivity);

    void inject(EnquiryDetailsActivity enquiryDetailsActivity);

    void inject(EnquiryFilterActivity enquiryFilterActivity);

    void inject(EnquiryHistoryActivity enquiryHistoryActivity);

    void inject(EditEnquiryActivity editEnquiryActivity);

    void inject(EnquiryDetailsFragment enterEnquiryDetailsFragment);

    void inject(ReferEarnActivity referEarnActivity);

    // SettingsActivity here and SettingsView further down come from different packages and get
    // separate injectors; neither call fills the other.
    void inject(SettingsActivity settingsActivity);

    void inject(SignUpsActivity signUpsActivity);

    void inject(LoginBottomSheetActivity loginBottomSheetActivity);

    void inject(CounsellingActivity counsellingActivity);

    void inject(AddParentFromContactsActivity addParentFromContactsActivity);

    //region Live Classes
    void inject(CourseListLiveActivity courseListLiveActivity);

    // Region markers are editor folding comments only; which region a method sits in has no effect
    // on the generated component.
    void inject(EditUserProfile editUserProfile);
    //endregion

    void inject(RecordPaymentActivity recordPaymentActivity);

    // Each fee-management type from here to CaretakerSettingsActivity needs its own call.
    // UnpaidFragment, UpcomingFragment and PaidFragment are separate targets and are not filled by
    // injecting PaymentsActivity.
    void inject(PaymentsActivity paymentsActivity);

    void inject(StudentPaymentDetailsActivity studentPaymentDetailsActivity);

    void inject(PaymentsListingActivity paymentsListingActivity);

    void inject(StudentDetailsActivity studentDetailsActivity);

    void inject(UnpaidFragment unpaidFragment);

    void inject(UpcomingFragment upcomingFragment);

    void inject(PaidFragment paidFragment);

    void inject(PaymentStudentsFragment paymentStudentsFragment);

    void inject(PaymentSettingsActivity paymentSettingsActivity);

    void inject(FeeRecordActivity feeRecordActivity);

    void inject(FeeStructureActivity feeStructureActivity);

    void inject(EditInstallmentActivity editInstallmentActivity);

    void inject(StructureInstallmentsActivity structureInstallmentsActivity);

    void inject(StudentListActivity studentListActivity);

    void inject(PaymentsInstallmentsActivity paymentsInstallmentsActivity);

    void inject(EzCreditSchemesActivity ezCreditSchemesActivity);

    void inject(PaymentNotificationsActivity paymentNotificationsActivity);

    void inject(StructuresSettingsActivity structuresSettingsActivity);

    void inject(TaxDetailsActivity taxDetailsActivity);

    void inject(CaretakerSettingsActivity caretakerSettingsActivity);

    void inject(AttendanceFragment attendanceFragment);

    // AttendanceActivity and AttendanceFragment are injected separately. Each receives its own
    // references to unscoped dependencies, and only @Singleton bindings are shared between them.
    void inject(AttendanceActivity attendanceActivity);

    void inject(SelectHomeworkStudentActivity selectHomeworkStudentActivity);

    void inject(AddHomeworkActivity addHomeworkActivity);

    void inject(HomeworkDetailActivity homeworkDetailActivity);

    void inject(EditHomeworkActivity editHomeworkActivity);

    void inject(StudentHwActivity studentDetailsActivity);

    void inject(TestTypeFragment testTypeFragment);

    void inject(TestTimingsFragment testTimingsFragment);

    // Injecting CreateTestActivity does not reach TestTypeFragment, TestTimingsFragment,
    // SelectChapterFragment or SelectTopicFragment; each is injected through its own overload.
    void inject(CreateTestActivity createTestActivity);

    void inject(TestPerformanceActivity testPerformanceActivity);

    void inject(TestStatsFragment testStatsFragment);

    void inject(EditTestMarksFragment editTestMarksFragment);

    void inject(UpdateTestActivity updateTestActivity);

    void inject(CustomGradingActivity customGradingActivity);

    // TimeTableFragment from the tutor home package is a different type from TimetableView and
    // TimetableFragment in app.batch.timetable, declared later. The spelling differs only in case,
    // so a call site must import the intended one.
    void inject(TimeTableFragment timeTableFragment);

    void inject(CreateEventActivity createTimetableFragment);

    void inject(CreateClassActivity createTimetableFragment);

    void inject(AllBatchesActivity allBatchesActivity);

    void inject(CreateMessageActivity createMessageActivity);

    void inject(ChatContactsActivity chatContactsActivity);

    void inject(FreeResourcesActivity freeResourcesActivity);

    void inject(SelectTagsActivity selectTagsActivity);

    void inject(StudyMaterialFragment itemListFragment);

    void inject(FolderDetailActivity folderDetailsActivity);

    void inject(AssignLeadActivity assignLeadActivity);

    void inject(RequestedStudentsActivity mMClickRequestActivity);

    void inject(BatchTimingActivity batchTimingActivity);

    void inject(CreditManagementActivity creditManagementActivity);

    void inject(CreditInfoActivity creditInfoActivity);

    void inject(RecommendCourseActivity recommendCourseActivity);

    void inject(NotificationLandingActivity notificationLandingActivity);

    void inject(LandingActivity landingActivity);

    void inject(NotificationDetailActivity notificationDetailActivity);

    void inject(AddStudentsActivity addStudentsActivity);

    void inject(AddStudentFromContactsActivity addStudentsActivity);

    void inject(NotificationPanelActivity notificationPanelActivity);

    void inject(CommonWebViewActivity webViewActivity);

    void inject(BatchSettingsActivity batchSettingsActivity);

    void inject(BatchTabsSettingsActivity batchTabsSettingsActivity);

    void inject(CownerDetailsActivity cownerDetailsActivity);

    // The coupon types lack an Activity or Fragment suffix but follow the same
    // one-type-per-overload rule. This group continues through CouponCreateDiscountType further
    // down.
    void inject(CreateCoupon createCoupon);

    void inject(CouponListing couponListing);

    void inject(CouponStudentSelection couponStudentSelection);

    void inject(CouponShare couponShare);

    void inject(CreateNotificationsActivity createNotificationsActivity);

    void inject(NotificationRecipientsActivity createNotificationsActivity);

    void inject(RecipientDetailsActivity createNotificationsActivity);

    void inject(CourseListingActivity courseListingActivity);

    // The parameter type is written with its fully qualified name rather than an import. The
    // generated code binds exactly app.course.catalog.CourseListFragment, which is a different
    // type from CourseListingActivity and CourseListLiveActivity.
    void inject(app.course.catalog.CourseListFragment courseListFragment);

    void inject(PlayVideoActivity playVideoActivity);

    void inject(CategoryListingActivity subCategoryListingActivity);

    void inject(CourseDetailActivity courseDetailsActivity);

    void inject(CommonOnlinePayActivity commonOnlinePayActivity);

    void inject(EditCourseActivity editCourseActivity);

    void inject(MultiItemSelectActivity subCategorySelectionActivity);

    void inject(CouponDetails couponDetails);

    void inject(CouponHelp couponHelp);

    void inject(CouponUsageDetails couponUsageDetails);

    void inject(CouponHistory couponHistory);

    void inject(CouponSelectedCourses couponSelectedCourses);

    void inject(CouponCourseDetails couponCourseDetails);

    void inject(CouponStudentDetails couponStudentDetails);

    void inject(AssignTestToStudentsActivity assignTestToStudentsActivity);

    void inject(CouponCreateDiscountType couponCreateDiscountType);

    // From here the targets are View types. Dagger does not create them, so whatever constructs a
    // view must call inject before any of the view's code reads its @Inject fields.
    void inject(HomeworkView homeworkView);

    void inject(HomeworkListView homeworkListView);

    void inject(TestsView testsView);

    void inject(OverviewView overviewView);

    void inject(TimetableView timetableView);

    void inject(BatchesView batchesView);

    void inject(DashboardView dashboardView);

    void inject(StatsView statsView);

    void inject(AnnouncementsView announcementsView);

    void inject(AnnouncementDetailsView announcementDetailsView);

    void inject(EventsView calendarView);

    void inject(AccountView accountView);

    void inject(BatchesListView batchesListView);

    void inject(BatchesSelectView batchesSelectView);

    void inject(ChatDetailsView chatDetailsView);

    // An @Inject field typed Provider<T> or Lazy<T> on a view such as LiveView defers the lookup
    // until get() is called. Provider re-queries unscoped bindings on every get(), while Lazy
    // keeps its first result.
    void inject(LiveView liveView);

    void inject(QuizView quizView);

    void inject(ResourceListView resourceListView);

    // StoreView and StoreFragment further down share the app.store package but are separate
    // injection targets; injecting one leaves the other untouched.
    void inject(StoreView storeView);

    void inject(FiltersView filtersView);

    void inject(ItemGridView itemGridView);

    void inject(ItemsView itemsView);

    void inject(PurchaseView purchaseView);

    void inject(SMSurveyActivity smSurveyActivity);

    void inject(RecommendBundleCourseActivity recommendBundleCourseActivity);

    void inject(CreateGroupActivity createGroupActivity);

    void inject(AnnouncementPreviewActivity announcementPreviewActivity);

    void inject(OfflineDownloadActivity offlineDownloadActivity);

    void inject(OfflineDownloadFilesActivity offlineDownloadFilesActivity);

    void inject(DynamicScreenActivity dynamicScreenActivity);

    //region Parent
    void inject(ParentHomeActivity parentHomeActivity);

    // StudentAttendanceFragment and the tutor StudentAttendanceView are unrelated types here; each
    // relies on its own overload.
    void inject(StudentAttendanceFragment studentAttendanceFragment);

    void inject(ProfileFragment profileFragment);

    // ProfileView, ProfileFragment above and app.profile.ui.UserProfileFragment later are three
    // separate targets. A shared dependency reaches all three only through bindings, not by one of
    // them injecting another.
    void inject(ProfileView profileView);

    void inject(PaymentsView paymentsView);

    void inject(ReportsView reportsView);

    void inject(SettingsView settingsView);

    void inject(VideosView videosView);

    void inject(BalanceView balanceView);

    void inject(StudentAttendanceView studentAttendanceView);

    void inject(ActivityLogView activityLogView);

    // ResourceView, ResourceListView and the ResourcesFragment near the end are distinct types; a
    // similar name does not let one overload cover another.
    void inject(ResourceView resourceView);

    //endregion

//region student
    void inject(StudentHomeActivity studentHomeActivity);

    void inject(StudentBatchDetailsActivity studentBatchDetailsActivity);

    void inject(StudentHomeworkDetailActivity studentHomeworkDetailActivity);

    void inject(StudentTestPerformanceActivity studentTestPerformanceActivity);

    void inject(PayFeeActivity payFeeActivity);

    void inject(ResultsView resultsView);
    //endregion

//region Videos

    void inject(MyVideosActivity myVideosActivity);

    void inject(GrowVideoPlayActivity growVideoPlayActivity);

    // VideoTemplateView here and VideoTemplatesFragment later differ by type and by the plural in
    // the name. Passing the wrong one targets a different injector or fails to compile.
    void inject(VideoTemplateView videoTemplateView);

    //endregion

//region Video Store

    void inject(ContentActivity contentActivity);

    void inject(CourseResellPermissionsActivity courseResellPermissionsActivity);

    void inject(UploadAnswerSheetActivity uploadAnswerSheetActivity);

    void inject(LiveSessionActivity liveSessionActivity);

    // LiveSessionActivity and the live-classes activity on this overload use the same parameter
    // name, but their distinct types keep the two overloads apart.
    void inject(AgoraLiveClassesActivity liveSessionActivity);

    // SingleQuesFragment is injected per instance. When several of these fragments exist at once,
    // each needs its own call and, for unscoped bindings, gets its own objects.
    void inject(SingleQuesFragment singleQuesFragment);

    void inject(StoreTestStatsActivity storeTestStatsActivity);

    void inject(RecommendReceiptActivity recommendReceiptActivity);

    void inject(TestReportActivity recommendReceiptActivity);

    void inject(TestTakingActivity testTakingActivity);

    void inject(InstructionsActivity instructionsActivity);

    void inject(SolutionsActivity solutionsActivity);
    void inject(CMSWebviewActivity cmsWebviewActivity);
    void inject(OnlineExoPlayerActivity onlineExoPlayerActivity);
    void inject(StoreFacultiesActivity storeFacultiesActivity);
    void inject(OnlineBatchDetailActivity onlineBatchDetailsActivity);
    void inject(OnlineBatchSettingsActivity onlineBatchSettingsActivity);
    // AllFiltersActivity, ShowAllFiltersActivity near the top and FiltersView are three separate
    // targets with similar names; each needs its own call.
    void inject(AllFiltersActivity batchFiltersActivity);

    // StudentDashboardFragment is distinct from the tutor DashboardFragment and DashboardView, so
    // each dashboard is filled only by its own overload.
    void inject(StudentDashboardFragment studentDashboardFragment);
//endregion

    void inject(PeerChallengeWebViewActivity peerChallengeWebViewActivity);

    void inject(CommonRefreshWebViewActivity commonRefreshWebViewActivity);
    void inject(YTPlayerActivity ytPlayerActivity);

    void inject(GoLiveActivity goLiveActivity);

    // Like other fully qualified signatures here, this type needs no import. Moving the class to
    // another package means updating this line, or the component stops compiling.
    void inject(co.valmera.app.ui.chat.participants.ChatParticipantsActivity chatParticipantsActivity);
    void inject(ZoomWebViewActivity zoomWebViewActivity);

    // region student screens
    void inject(app.profile.ui.UserProfileFragment userProfileFragment);
    // A new student screen added to this region needs both its own overload and a call from the
    // screen itself. Declaring the method alone injects nothing.
    void inject(student.performance.filter.PerformanceFilterFragment performanceFilterFragment);
    void inject(app.ui.studentprofile.assignment.StudentAssignmentFragment studentAssignmentFragment);
    void inject(app.ui.student.payments.StudentPaymentsFragment studentPaymentsFragment);
    void inject(app.leaderboard.ui.LeaderboardFragment leaderboardFragment);
    void inject(student.batches.StudentBatchesFragment studentBatchesFragment);
    // region home
    void inject(StoreFragment storeFragment);

    void inject(WelleNiaFragment welleNiaFragment);
    // endregion

    // region videostore
    void inject(app.videostore.content.view.ContentFragment contentFragment);
    void inject(e.a.a.u.c.p0.studentcourses.StudentCoursesFragment studentCoursesFragment);
    void inject(app.videostore.courseoverview.CourseDetailFragment courseDetailFragment);
    void inject(app.videostore.store.VideoStoreFragment videoStoreFragment);

    // Provision method that returns a CourseDataSource straight from the graph. It compiles only
    // if a module, an AppDependencies method or an @Inject constructor supplies that type. Whether
    // callers share one instance depends on the binding's scope, not on this method.
    app.download.tracker.CourseDataSource courseDataSource();
    // endregion

    // region notifications and grow
    void inject(app.notification.panel.NotificationPanelFragment notificationPanelFragment);

    // PostersFragment and VideoTemplatesFragment share a package but are injected independently.
    // An object one of them receives is visible to the other only if both request the same scoped
    // binding.
    void inject(app.grow.videos.templates.PostersFragment postersFragment);

    void inject(app.grow.videos.templates.VideoTemplatesFragment videoTemplatesFragment);

    void inject(co.valmera.app.ui.tutor.grow.posters.EditPosterActivity editPosterActivity);
    // endregion

    // region tutor screens
    void inject(app.batch.timetable.TimetableFragment timetableFragment);

    // HomeworkFragment from app.homework.list is separate from the tutor HomeworkView and
    // HomeworkListView above; each needs its own call.
    void inject(app.homework.list.HomeworkFragment homeworkFragment);

    void inject(app.ui.batch.resources.ResourcesFragment resourcesFragment);

    // The folder screens here and FolderDetailActivity above are distinct types; injecting one
    // folder screen leaves the others' fields unset.
    void inject(co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity multilevelFolderDetailsActivity);

    void inject(co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity newFolderActivity);

    // AddResourceActivity is named by its full path. If it extends BaseActivity, this overload
    // also fills its base-class members, so callers use this overload rather than the BaseActivity
    // one.
    void inject(co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity addResourceActivity);
    // endregion

    // region livestream
    void inject(app.livestream.LiveStreamFragment liveStreamFragment);
    // endregion
}
