/*
 * One message; info carries its operation fields as an OperationBaseBean.
 */
package com.app.bfb.message.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

public class MsgListInfo {
    public String msg_id;
    public String msg_type;
    public String msg_content;
    public String msg_list_type_id;
    public OperationBaseBean info;
}
