/*
 * Drives PrivacyBlackManageListPlugin through its list events against the stub view, the embedded
 * H2 database and the kept log records. JUnit makes a new instance per test, so plugin, view and
 * list start fresh. The database and ServiceFactory.LOGS are static, though, so setUp empties both
 * privacy tables and the logs. It also wires the BillList under "billlistap" before setView. Each
 * test then builds a platform event by hand and calls one plugin hook. It checks the event itself,
 * what the view recorded (confirmation, operations, notifications), the rows left in the tables,
 * or the log records.
 */
package kd.bos.privacy.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.list.BillList;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.mvc.list.ListView;
import kd.bos.service.ServiceFactory;

class PrivacyBlackManageListPluginTest {
    private final PrivacyBlackManageListPlugin plugin = new PrivacyBlackManageListPlugin();
    private final ListView view = new ListView();
    private final BillList list = new BillList();

    @BeforeEach
    void setUp() {
        view.controls.put("billlistap", list);
        plugin.setView(view);
        sql("delete from t_privacy_blackfieldinfo");
        sql("delete from t_privacy_blackfield");
        ServiceFactory.LOGS.clear();
    }

    @Test
    void openingIsCancelledWithTheLicenceMessage() {
        PreOpenFormEventArgs e = new PreOpenFormEventArgs();
        plugin.preOpenForm(e);
        assertTrue(e.isCancel());
        assertEquals("No licence for the app privacy.", e.getCancelMessage());
    }

    @Test
    void onlyAddNewGetsTheCaption() {
        // Only the ADDNEW form is recaptioned; the EDIT form keeps its own caption "b".
        BeforeShowBillFormEvent addNew = new BeforeShowBillFormEvent(new BillShowParameter(OperationStatus.ADDNEW, "a"));
        BeforeShowBillFormEvent edit = new BeforeShowBillFormEvent(new BillShowParameter(OperationStatus.EDIT, "b"));
        plugin.beforeShowBill(addNew);
        plugin.beforeShowBill(edit);
        assertEquals("添加黑名单字段", addNew.getParameter().getCaption());
        assertEquals("b", edit.getParameter().getCaption());
    }

    @Test
    void onlyMappedEntryColumnsShowTheHeaderValue() {
        // The column control_strategy_entry is filled with the row's control_strategy value
        // "mask". The column "number" is not mapped and keeps its own value "own".
        DynamicObject row = new DynamicObject(Map.of("control_strategy", "mask"));
        PackageDataEvent mapped = new PackageDataEvent(new ColumnDesc("control_strategy_entry"), row, null);
        PackageDataEvent other = new PackageDataEvent(new ColumnDesc("number"), row, "own");
        plugin.packageData(mapped);
        plugin.packageData(other);
        assertEquals("mask", mapped.getFormatValue());
        assertEquals("own", other.getFormatValue());
    }

    @Test
    void deleteAsksForTheSelectedRowsAndCancelsTheOperation() {
        // Pairs are (header id, entry id): two entries of header 1, so the confirmation counts 2
        // records.
        select(1, 11, 1, 12);
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new Donothing("BarItem_Delete"));
        plugin.beforeDoOperation(args);
        assertTrue(args.isCancel());
        assertTrue(view.confirmMessage.startsWith("删除选中的2条记录"));
        // confirmCallBack must later get this id for the deletion to run.
        assertEquals("doDelete", view.confirmListener.getCallBackId());

        // With nothing selected, the lowercase key still ends cancelled but no confirmation is
        // shown.
        list.getSelectedRows().clear();
        view.confirmMessage = null;
        args = new BeforeDoOperationEventArgs(new Donothing("baritem_delete"));
        plugin.beforeDoOperation(args);
        assertTrue(args.isCancel());
        assertNull(view.confirmMessage);
    }

    @Test
    void yesDeletesAllowedEntriesAndTheHeadersLeftEmpty() {
        RequestContext.get().setUserId("7");
        putRows();
        // Header 1 loses 11 and keeps 12. Header 2 loses 21 and, left empty, goes too. 31 stays,
        // as header 3 belongs to another ISV, which gives the one error. 41 goes and so does
        // header 4, since its ISV is this one. 9/91 matches no row.
        select(1, 11, 2, 21, 3, 31, 4, 41, 9, 91);
        plugin.confirmCallBack(new MessageBoxClosedEvent("doDelete", MessageBoxResult.Yes));
        assertEquals(List.of(12L, 31L), ids("select fentryid from t_privacy_blackfieldinfo order by 1"));
        assertEquals(List.of(1L, 3L), ids("select fid from t_privacy_blackfield order by 1"));
        assertEquals(1, view.errorNotifications.size());
        assertEquals(List.of("refresh"), view.operations);
        assertEquals(1, view.successNotifications.size());
        assertEquals(1, ServiceFactory.LOGS.size());
        assertEquals(7L, ServiceFactory.LOGS.get(0).getUserID());
        assertEquals("删除", ServiceFactory.LOGS.get(0).getOpName());
    }

    @Test
    void anotherAnswerChangesNothing() {
        putRows();
        select(1, 11, 2, 21);
        // Any answer other than Yes must leave every row in place, with no refresh and no log.
        plugin.confirmCallBack(new MessageBoxClosedEvent("doDelete", MessageBoxResult.Cancel));
        assertEquals(List.of(11L, 12L, 21L, 31L, 41L), ids("select fentryid from t_privacy_blackfieldinfo order by 1"));
        assertEquals(4, ids("select fid from t_privacy_blackfield").size());
        assertTrue(view.operations.isEmpty() && ServiceFactory.LOGS.isEmpty());
    }

    /** Header 1 with entries 11 and 12, 2 with 21, 3 preset by another ISV with 31, 4 preset by this one with 41. */
    private static void putRows() {
        // 'isv' is the id ISVServiceHelper gives when kd.isv.id is unset, so header 4 counts as
        // this ISV's own.
        sql("insert into t_privacy_blackfield values (1, false, null), (2, false, null), (3, true, 'other'), (4, true, 'isv')");
        sql("insert into t_privacy_blackfieldinfo values (11, 1), (12, 1), (21, 2), (31, 3), (41, 4)");
    }

    /**
     * Takes flat (header id, entry id) pairs; an odd count throws ArrayIndexOutOfBoundsException
     * on the last pair.
     */
    private void select(long... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            list.getSelectedRows().add(new ListSelectedRow(pairs[i], pairs[i + 1]));
        }
    }

    private static void sql(String sql) {
        DB.execute(DBRoute.of("sys"), sql, new Object[0]);
    }

    /**
     * Keeps only the first column of each row, so the wanted id must be selected first. The
     * callers compare with Long literals.
     */
    private static List<Object> ids(String sql) {
        return DB.query(DBRoute.of("sys"), sql, new Object[0]).stream().map(row -> row.values().iterator().next()).toList();
    }
}
