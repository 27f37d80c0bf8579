/*
 * Runs the list view of the privacy blacklist field form. Deletion is split across two calls.
 * beforeDoOperation catches the delete button and shows a confirmation. On Yes, confirmCallBack
 * calls deleteByEntryRow, which keeps only the rows validateISV allows. It removes their entry
 * rows from t_privacy_blackfieldinfo by SQL, then calls syncRemoveData to drop headers left with
 * no entries, refreshes the list and writes an app log. packageData shows header values in
 * entry-level columns, and preOpenForm stops the form from opening when the license check fails.
 */
package kd.bos.privacy.plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.list.BillList;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.ILogService;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.ISVServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;

import org.bouncycastle.util.Arrays;

/**
 * Deletes rows with direct SQL on the sys route rather than through the standard delete operation,
 * so the confirmation, the filtering and the log are all done here.
 */
public class PrivacyBlackManageListPlugin extends AbstractListPlugin {

    // 表单标识
    private static final String EntityKey_Manage = "privacy_blackfield_manage";

    // 单据主表标识
    private static final String T_Privacy_BlackField = "t_privacy_blackfield";
    // 单据子表标识
    private static final String T_Privacy_BlackFieldInfo = "t_privacy_blackfieldinfo";
    // 按钮-删除
    private static final String BarItem_Del = "baritem_delete";
    // 数据库路由
    private DBRoute sysRoute = DBRoute.of("sys");
    private final static String BOS_PRIVACY_PLUGIN = "bos-privacy-plugin";
    private final static String ADDNEW = "ADDNEW";
    /**
     * Links the confirmation dialog opened in beforeDoOperation to the branch in confirmCallBack
     * that performs the delete.
     */
    private final static String CallBackId_doDelete = "doDelete";

    /**
     * Only forms opened in ADDNEW status get the custom caption; other statuses keep the default
     * title.
     */
    public void beforeShowBill(BeforeShowBillFormEvent e) {
        String status = e.getParameter().getStatus().name();
        if (ADDNEW.equals(status)) {
            e.getParameter().setCaption(ResManager.loadKDString("添加黑名单字段", "PrivacyBlackManageListPlugin_1", BOS_PRIVACY_PLUGIN));
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        if (args.getSource() instanceof Donothing) {
            Donothing op = (Donothing)args.getSource();
            String key = op.getOperateKey();
            // Matches the operate key ignoring case, so any casing of baritem_delete triggers the
            // custom flow.
            if (key.equalsIgnoreCase(BarItem_Del)) {
                ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(CallBackId_doDelete, this);
                String message = null;
                ListSelectedRowCollection selectedRows = ((ListView)this.getView()).getSelectedRows();
                // With nothing selected no dialog appears, but the operation below is still
                // cancelled, so nothing is deleted.
                if (!selectedRows.isEmpty()) {
                    message =
                        String.format(ResManager.loadKDString("删除选中的%d条记录后将无法恢复，%n确定要删除该记录吗？", "PrivacyBlackManageListPlugin_2",
                            BOS_PRIVACY_PLUGIN), selectedRows.size());
                    this.getView().showConfirm(message, MessageBoxOptions.OKCancel, ConfirmTypes.Delete,
                        confirmCallBacks);
                }
                // Always cancels the original operation; the real deletion only happens later in
                // confirmCallBack after the user answers.
                args.setCancel(Boolean.TRUE);
            }
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent evt) {
        super.confirmCallBack(evt);
        String callBackId = evt.getCallBackId();
        if (CallBackId_doDelete.equals(callBackId)) {
            // Any result other than Yes, including closing the dialog, leaves the data untouched.
            if (MessageBoxResult.Yes.equals(evt.getResult())) {
                this.deleteByEntryRow();
            }
        }
    }

    /**
     * 根据分录行删除
     */
    private void deleteByEntryRow() {
        BillList billList = (BillList)this.getView().getControl("billlistap");
        ListSelectedRowCollection rows = billList.getSelectedRows();
        // Sets remove duplicates: three selected entries of one header add that header id once but
        // three entry ids.
        Set<Object> idSet = new HashSet<>(rows.size());
        Set<Object> entryIdSet = new HashSet<>(16);
        // 校验选中数据是否可删除，不可删除的跳过
        // 将可删除数据的主键和分录ID加入集合中，用于后续到数据库中删除
        for (ListSelectedRow row : rows) {
            Object fid = row.getPrimaryKeyValue();
            // validateISV queries each row's header separately and may show one error notification
            // per rejected row.
            if (validateISV(fid)) {
                Object entryId = row.getEntryPrimaryKeyValue();
                idSet.add(fid);
                entryIdSet.add(entryId);
            }
        }
        // 没有可删除的数据，直接返回
        if (idSet.isEmpty() || entryIdSet.isEmpty()) {
            return;
        }
        // 根据选中数据的主键和分录ID,来删除分录下面的数据，类似使用in()函数
        String deleteSql = getDeleteSql(idSet, entryIdSet);
        // Parameter order must match the SQL placeholders: all header ids first, then all entry
        // ids. With 2 headers and 3 entries the SQL is "fid in (?,?) and fentryid in (?,?,?)" with
        // params [h1,h2,e1,e2,e3].
        List<Object> deleteParams = new ArrayList<>(idSet.size() + entryIdSet.size());
        deleteParams.addAll(idSet);
        deleteParams.addAll(entryIdSet);
        // 删除
        DB.execute(sysRoute, deleteSql, deleteParams.toArray());
        // Must run after the entry delete, because it decides which headers to remove by checking
        // whether any entries remain.
        this.syncRemoveData(idSet);
        // 刷新列表
        this.getView().invokeOperation("refresh");
        this.getView().showSuccessNotification(ResManager
            .loadKDString("删除成功。", "PrivacyBlackManageListPlugin_3", BOS_PRIVACY_PLUGIN));
        // 添加日志
        String msg = ResManager.loadKDString("删除成功", "PrivacyBlackManageListPlugin_4", BOS_PRIVACY_PLUGIN);
        this.addLog(msg);
    }

    /**
     * Writes a single log record per confirmed delete, whatever number of rows was removed.
     */
    private void addLog(String msg) {
        ILogService logService = ServiceFactory.getService(ILogService.class);
        AppLogInfo logInfo = this.buildLogInfo(EntityKey_Manage, msg);
        logService.addLog(logInfo);
    }

    private AppLogInfo buildLogInfo(String formId, String msg) {
        AppLogInfo logInfo = new AppLogInfo();
        // The request context user id is converted to Long for the log record.
        logInfo.setUserID(Long.valueOf(RequestContext.get().getUserId()));
        logInfo.setBizAppID(BizAppServiceHelp.getAppIdByAppNumber("privacy"));
        logInfo.setBizObjID(formId);
        logInfo.setOrgID(RequestContext.get().getOrgId());
        logInfo.setOpTime(new Date());
        logInfo.setClientType(RequestContext.get().getClient());
        logInfo.setClientIP(RequestContext.get().getLoginIP());
        logInfo.setOpName(ResManager.loadKDString("删除", "PrivacyBlackManageListPlugin_5", BOS_PRIVACY_PLUGIN));
        logInfo.setOpDescription(msg);
        return logInfo;
    }

    // 删除已没有分录的主表数据
    private void syncRemoveData(Set idSet) {
        // Starts from every touched header id and removes those that still own entries; what
        // remains is deleted.
        List<Object> deleteIds = new ArrayList<>(idSet);
        QFilter[] qFilters = new QFilter[] {new QFilter("id", "in", idSet)};
        DynamicObject[] objs = BusinessDataServiceHelper.load(EntityKey_Manage, "id,blackfieldinfo.id", qFilters);
        if (!Arrays.isNullOrEmpty(objs)) {
            for (DynamicObject obj : objs) {
                // The property at index 1 is cast to the entry collection loaded through the
                // "blackfieldinfo.id" selector.
                DynamicObjectCollection doc = (DynamicObjectCollection)obj.get(1);
                if (doc.size() > 0) {
                    // Removes by value, since get returns Object and so List.remove(Object) is
                    // chosen; each header with remaining entries is dropped from the delete list.
                    deleteIds.remove(obj.get("id"));
                }
            }
        }

        // inConvert returns null for an empty list, so no header SQL runs when every header still
        // has entries.
        String delStr = this.inConvert(deleteIds);
        if (StringUtils.isNotEmpty(delStr)) {
            String delSql = String.format("delete from %s where fid in (%s)", T_Privacy_BlackField, delStr);
            DB.execute(sysRoute, delSql, deleteIds.toArray());
        }

    }

    /**
     * Builds one "?" placeholder per element joined by commas; for example 3 ids give "?,?,?".
     */
    private String inConvert(Collection ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            builder.append("?,");
        }
        int len = builder.length();
        // Drops the trailing comma; len is always positive here because the empty case already
        // returned null.
        return len > 0 ? builder.substring(0, len - 1) : null;
    }

    /**
     * 校验选中行数据是否可删除，系统预置且不属于当前ISV的字段不可删除
     * 
     * @param fid 数据ID
     * @return 校验结果
     */
    private boolean validateISV(Object fid) {
        // Looks up the header by id to read its preset flag and owning ISV.
        QFilter filter = new QFilter("id", "=", fid);
        QFilter[] filters = new QFilter[] {filter};
        String selectFields = "system_preset,isv";
        DynamicObject obj = QueryServiceHelper.queryOne(EntityKey_Manage, selectFields, filters);
        // 查询不到数据时不可删除
        if (obj != null) {
            boolean preset = obj.getBoolean("system_preset");
            // Non-preset headers skip the ISV comparison and are always deletable.
            if (preset) {
                String isv = obj.getString("isv");
                String currentISV = ISVServiceHelper.getISVInfo().getId();
                // Preset headers are deletable only when their isv value equals the current ISV
                // id.
                if (!StringUtils.equals(isv, currentISV)) {
                    this.getView().showErrorNotification(ResManager
                        .loadKDString("系统预置字段不可删除。", "PrivacyBlackManageListPlugin_0", BOS_PRIVACY_PLUGIN));
                    return false;
                }
            }
            // 非预置字段，或预置字段的ISV与当前ISV一致，可以删除
            return true;
        }
        // A header that cannot be found is rejected without any notification.
        return false;
    }

    /**
     * 获取删除SQL
     * 
     * @param idSet 选中的id
     * @param entryIdSet 选中的分录id
     * @return 删除的sql
     */
    private String getDeleteSql(Set idSet, Set entryIdSet) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < idSet.size(); i++) {
            ids.append("?");
            ids.append(",");
        }
        StringBuilder entryIds = new StringBuilder();
        for (int i = 0; i < entryIdSet.size(); i++) {
            entryIds.append("?");
            entryIds.append(",");
        }
        int iLen = ids.length();
        int eLen = entryIds.length();
        // An entry row is deleted only when its fid is in the header set and its fentryid is in
        // the entry set.
        return "delete from " + T_Privacy_BlackFieldInfo + " where fid in (" + ids.substring(0, iLen - 1)
            + ") and fentryid in (" + entryIds.substring(0, eLen - 1) + ")";
    }

    @Override
    public void packageData(PackageDataEvent e) {
        // Entry-level columns carry no value of their own, so each mapped key reads the matching
        // header-level field from the row data.
        ColumnDesc columnDesc = (ColumnDesc)e.getSource();
        String colKey = columnDesc.getKey();
        String dataKey = "";
        switch (colKey) {
            // 控制策略
            case "control_strategy_entry":
                dataKey = "control_strategy";
                break;
            // 系统预置
            case "system_preset_entry":
                dataKey = "system_preset";
                break;
            // 实体标识
            case "entity_basedata_entry.number":
                dataKey = "entity_basedata.number";
                break;
            // 实体名称
            case "entity_basedata_entry.name":
                dataKey = "entity_basedata.name";
                break;
            // 应用标识
            case "app_basedata_entry.number":
                dataKey = "app_basedata.number";
                break;
            // 应用名称
            case "app_basedata_entry.name":
                dataKey = "app_basedata.name";
                break;
            case "creater_entry.name":
                dataKey = "creater.name";
                break;
            case "createdate_entry":
                dataKey = "createdate";
                break;
            case "modifier_entry.name":
                dataKey = "modifier.name";
                break;
            case "modifydate_entry":
                dataKey = "modifydate";
                break;
            default:
                break;
        }
        // Columns outside the switch keep an empty dataKey, so their value is left unchanged.
        if (StringUtils.isNotBlank(dataKey)) {
            e.setFormatValue(e.getRowData().get(dataKey));
        }
        // 调用父类的packageData方法可使单据列表上的其它字段正常显示
        super.packageData(e);
    }

    public void preOpenForm(PreOpenFormEventArgs e) {
        // A null check result lets the form open; only a result that reports no license cancels
        // it, showing that result's message.
        LicenseCheckResult checkResult = PrivacyPluginUtil.getLicenseCheckResult();
        // 校验数字许可
        if (checkResult != null && !checkResult.getHasLicense()) {
            e.setCancel(true);
            e.setCancelMessage(checkResult.getMsg());
        }
    }
}
